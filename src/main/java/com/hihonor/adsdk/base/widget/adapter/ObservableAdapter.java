/*
 * Base for turning one BaseAd into a view: subclasses build a ViewHolder from a Context in
 * createViewHolder and fill it in bindViewHolder. Observers registered on the adapter are told
 * through the shared AdapterObservable whenever notifyDataChanged is called, and registration is
 * guarded so the same observer is not added twice. Each ViewHolder keeps its item view plus
 * optional click and action listeners, which its subclasses fire through performClick and
 * performAction.
 */
package com.hihonor.adsdk.base.widget.adapter;

import android.content.Context;
import android.view.View;

import com.hihonor.adsdk.base.action.ActionAdView;
import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.widget.base.AdFlagCloseView;

public abstract class ObservableAdapter<VH extends ObservableAdapter.ViewHolder> {
    /**
     * Single observer registry for this adapter, created once and shared by the register,
     * unregister and notify methods.
     */
    private final AdapterObservable observers = new AdapterObservable();

    protected final BaseAd ad;

    public ObservableAdapter(BaseAd response) {
        ad = response;
    }

    public abstract void bindViewHolder(VH holder);

    public abstract VH createViewHolder(Context context);

    public void notifyDataChanged() {
        observers.notifyChanged();
    }

    public void unregisterObserver(AdapterObserver observer) {
        // Unregistering an observer that was never registered returns here and does nothing.
        if (!this.observers.isRegistered(observer)) {
            return;
        }
        observers.unregisterObserver(observer);
    }

    public void registerObserver(AdapterObserver observer) {
        // A second registration of the same observer is ignored, so it is not added to the
        // registry again.
        if (observers.isRegistered(observer)) {
            return;
        }
        observers.registerObserver(observer);
    }

    public static abstract class ViewHolder {
        protected View.OnClickListener clickListener;
        protected ActionAdView.OnActionListener actionListener;
        protected AdFlagCloseView flagCloseView;
        protected final View itemView;

        public AdFlagCloseView getFlagCloseView() {
            return flagCloseView;
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * Empty hooks that subclasses may override for bind and unbind work.
         */
        public void onBind() {
        }

        public void onUnbind() {
        }

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        protected <T extends View> T findViewById(int id) {
            View view = itemView;
            // A holder built with a null item view returns null for every lookup instead of
            // throwing.
            if (view == null) {
                return null;
            }
            return view.findViewById(id);
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        protected void performClick(View nativeAdView) {
            // The field is read once into a local so the null check and the call use the same
            // listener.
            View.OnClickListener onClickListener = clickListener;
            if (onClickListener != null) {
                onClickListener.onClick(nativeAdView);
            }
        }

        public void setActionListener(ActionAdView.OnActionListener actionListener) {
            this.actionListener = actionListener;
        }

        /**
         * The click area type is passed to the listener unchanged; nothing happens when no action
         * listener is set.
         */
        protected void performAction(View nativeAdView, int clickAreaType) {
            ActionAdView.OnActionListener actionListener = this.actionListener;
            if (actionListener != null) {
                actionListener.onAction(nativeAdView, clickAreaType);
            }
        }
    }
}
