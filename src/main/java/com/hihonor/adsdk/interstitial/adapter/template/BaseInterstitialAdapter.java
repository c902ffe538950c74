package com.hihonor.adsdk.interstitial.adapter.template;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.TrackUrl;
import com.hihonor.adsdk.common.log.AdLog;
import com.hihonor.gamecenter.gamesdk.sdk.aar.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An interstitial template: shows the ad's image in the activity, with the "ad" flag and the close
 * button in the corners the template's flags pick. The image's impression and click track URLs
 * are called; close finishes the activity.
 */
public abstract class BaseInterstitialAdapter {
    private static final String TAG = "BaseInterstitialAdapter";
    private static final OkHttpClient TRACK_CLIENT = new OkHttpClient();

    protected Context mContext;
    protected Activity mActivity;
    protected BaseAd mBaseAd;
    protected FrameLayout mContainerView;
    protected ImageView mImageView;
    protected TextView mFlagLeftView;
    protected TextView mFlagRightView;
    protected ImageView mCloseLeftView;
    protected ImageView mCloseRightView;

    public void bindAd(BaseAd baseAd, Activity activity) {
        mBaseAd = baseAd;
        mActivity = activity;
        mContext = activity;
        if (activity == null) {
            AdLog.e(TAG, "bindAd, activity is null");
            return;
        }
        loadViews();
        setViewLoadImage();
    }

    /** Which corner views show: ad flag left, ad flag right, close left, close right. */
    protected abstract Boolean[] getFlags();

    /** Sizes the container and image, loads the image and shows the material. */
    protected abstract void setViewLoadImage();

    /** Lays out the template's views as the activity's content; the material stays hidden. */
    protected void loadViews() {
        Boolean[] flags = getFlags();
        mContainerView = new FrameLayout(mContext);
        mContainerView.setVisibility(View.INVISIBLE);
        mImageView = new ImageView(mContext);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mContainerView.addView(mImageView);
        mFlagLeftView = addCorner(new TextView(mContext), Gravity.TOP | Gravity.LEFT, flags[0]);
        mFlagRightView = addCorner(new TextView(mContext), Gravity.TOP | Gravity.RIGHT, flags[1]);
        mCloseLeftView = addCorner(new ImageView(mContext), Gravity.TOP | Gravity.LEFT, flags[2]);
        mCloseRightView = addCorner(new ImageView(mContext), Gravity.TOP | Gravity.RIGHT, flags[3]);
        mFlagLeftView.setText(R.string.hnadsdk_interstitial_ad_flag);
        mFlagRightView.setText(R.string.hnadsdk_interstitial_ad_flag);
        mCloseLeftView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mCloseRightView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        FrameLayout root = new FrameLayout(mContext);
        root.addView(mContainerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mActivity.setContentView(root);
    }

    private <T extends View> T addCorner(T view, int gravity, Boolean shown) {
        view.setVisibility(Boolean.TRUE.equals(shown) ? View.VISIBLE : View.GONE);
        mContainerView.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** Close finishes the activity; an image click calls the click track URLs. */
    protected void setupClickViews() {
        View.OnClickListener close = v -> mActivity.finish();
        mCloseLeftView.setOnClickListener(close);
        mCloseRightView.setOnClickListener(close);
        mImageView.setOnClickListener(v -> {
            TrackUrl trackUrl = mBaseAd == null ? null : mBaseAd.getTrackUrl();
            track(trackUrl == null ? null : trackUrl.getClicks());
        });
    }

    protected void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /** Loads images[index] into view; once it shows, the impression track URLs are called. */
    protected void loadImage(Context context, List<String> images, int index, ImageView view, TrackUrl trackUrl) {
        if (images == null || index >= images.size()) {
            AdLog.e(TAG, "loadImage, no image " + index);
            return;
        }
        Picasso.with(context).load(images.get(index)).into(view, new Callback() {
            @Override
            public void onSuccess() {
                track(trackUrl == null ? null : trackUrl.getImpressions());
            }

            @Override
            public void onError() {
                AdLog.e(TAG, "loadImage error, " + images.get(index));
            }
        });
    }

    protected void showMaterial() {
        mContainerView.setVisibility(View.VISIBLE);
    }

    private static void track(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                AdLog.e(TAG, "track, bad url " + url);
                continue;
            }
            TRACK_CLIENT.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AdLog.e(TAG, "track error. " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        }
    }
}
