// Stand-in for the account sign-in SDK's task failure listener.
package com.hihonor.cloudservice.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
