/*
 * A single shared instance whose only method does nothing.
 */
package singleton;

public final class NoOpHolder {

    public static final NoOpHolder INSTANCE=new NoOpHolder();

    private NoOpHolder(){}

    public final void doNothing(){

    }
}
