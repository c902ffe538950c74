/*
 * Carries the outcome of a game SDK call between processes as an immutable Parcelable: countdown,
 * token, onboarding and notification flags, real-name settings, identifiers, an extension JSON
 * string and an ApiException. writeToParcel and Creator.createFromParcel must handle fields in
 * exactly the same order, and each nullable Long or Boolean is preceded by a 0/1 presence int. The
 * trailing misarelSdkSwitch and oaid pair is optional. The writer decides whether to include it
 * from the bean's own sdkVersionCode, while the reader decides from the static sCoreSDKVersionCode
 * set through setCoreSDKVersionCode, so the two sides line up only when both make the same choice.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import ipc.log.Logger2;

public final class ResultBean implements Parcelable {
    private static final String TAG = "RB";

    /**
     * Android uses this to rebuild instances; it reads the static sCoreSDKVersionCode on every
     * call.
     */
    public static final Parcelable.Creator<ResultBean> CREATOR = new Creator();

    public final String message;

    // 倒计时剩余秒数
    public final Long remainSeconds;
    public final int frequency;
    public final String token;

    // 是否已展示完新手指引
    public final boolean welComeHasFinished;

    //用于标记是否是第一次初始化sdk
    public final boolean isFirstInit;
    // 是否已经设置过消息通知
    public final boolean hasNotifyFinished;
    public final boolean isGameUpdateCanceled;

    // 游戏实名认证模式（云侧）
    public final int cloudRealNameAuthMode;

    // 模式2（cloudRealNameAuthMode == 2）下用户实名认证结果
    public final boolean mode2IsRealName;

    public final String unionId;

    // 扩展字段，用json节点来代替扩展的字段
    public final String extendedJsonDataBean;

    // 统一异常处理
    public final ApiException apiException;

    public final Boolean misarelSdkSwitch;
    public final String oaid;

    // 版本号，不低于 20013100 时才写出新增的兼容字段
    public final int sdkVersionCode;

    /**
     * The reader checks the static sCoreSDKVersionCode against this value before reading
     * misarelSdkSwitch and oaid.
     */
    private static final int CORE_VERSION_CODE_MORE_FIELDS = 80013100;

    /**
     * The writer checks each bean's sdkVersionCode against this value before writing
     * misarelSdkSwitch and oaid.
     */
    private static final int SDK_VERSION_CODE_MORE_FIELDS = 20013100;

    /**
     * Shared by every createFromParcel in the process; it holds Constants.CORE_VERSION_CODE until
     * setCoreSDKVersionCode replaces it, so it must be set before any parcel is read.
     */
    private static int sCoreSDKVersionCode = Constants.CORE_VERSION_CODE;

    public static void setCoreSDKVersionCode(int coreSDKVersionCode) {
        sCoreSDKVersionCode = coreSDKVersionCode;
    }

    @Override
    public boolean equals(Object object) {
        // Primitives are compared first, then the reference fields through Objects.equals, where
        // two nulls count as equal; the first mismatch ends the chain, and if all else matched,
        // oaid alone decides the result.
        boolean bool = true;
        if (this == object) {
            return true;
        }

        if (!(object instanceof ResultBean)) {
            return false;
        }
        ResultBean bean = (ResultBean) object;

        if (frequency != bean.frequency) {
            bool = false;
        } else if (welComeHasFinished != bean.welComeHasFinished) {
            bool = false;
        } else if (isFirstInit != bean.isFirstInit) {
            bool = false;
        } else if (hasNotifyFinished != bean.hasNotifyFinished) {
            bool = false;
        } else if (isGameUpdateCanceled != bean.isGameUpdateCanceled) {
            bool = false;
        } else if (cloudRealNameAuthMode != bean.cloudRealNameAuthMode) {
            bool = false;
        } else if (mode2IsRealName != bean.mode2IsRealName) {
            bool = false;
        } else if (sdkVersionCode != bean.sdkVersionCode) {
            bool = false;
        } else if (!Objects.equals(message, bean.message)) {
            bool = false;
        } else if (!Objects.equals(remainSeconds, bean.remainSeconds)) {
            bool = false;
        } else if (!Objects.equals(token, bean.token)) {
            bool = false;
        } else if (!Objects.equals(unionId, bean.unionId)) {
            bool = false;
        } else if (!Objects.equals(extendedJsonDataBean, bean.extendedJsonDataBean)) {
            bool = false;
        } else if (!Objects.equals(apiException, bean.apiException)) {
            bool = false;
        } else if (!Objects.equals(misarelSdkSwitch, bean.misarelSdkSwitch)) {
            bool = false;
        } else {
            bool = Objects.equals(oaid, bean.oaid);
        }

        return bool;
    }

    @Override
    public int hashCode() {
        // Hashes the same sixteen fields that equals compares, so beans that are equal also hash
        // alike.
        return Objects.hash(message, remainSeconds, frequency, token,
            welComeHasFinished, isFirstInit, hasNotifyFinished, isGameUpdateCanceled,
            cloudRealNameAuthMode,
            mode2IsRealName, unionId, extendedJsonDataBean, apiException, misarelSdkSwitch, oaid,
            sdkVersionCode);
    }

    /**
     * Stores each argument as given, with no null checks or copies.
     */
    public ResultBean(String message, Long remainSeconds, int frequency, String token,
                      boolean welComeHasFinished, boolean isFirstInit, boolean hasNotifyFinished,
                      boolean isGameUpdateCanceled, int cloudRealNameAuthMode,
                      boolean mode2IsRealName, String unionId, String extendedJsonDataBean,
                      ApiException apiException, Boolean misarelSdkSwitch, String oaid,
                      int sdkVersionCode) {
        this.message = message;
        this.remainSeconds = remainSeconds;
        this.frequency = frequency;
        this.token = token;
        this.welComeHasFinished = welComeHasFinished;
        this.isFirstInit = isFirstInit;
        this.hasNotifyFinished = hasNotifyFinished;
        this.isGameUpdateCanceled = isGameUpdateCanceled;
        this.cloudRealNameAuthMode = cloudRealNameAuthMode;
        this.mode2IsRealName = mode2IsRealName;
        this.unionId = unionId;
        this.extendedJsonDataBean = extendedJsonDataBean;
        this.apiException = apiException;
        this.misarelSdkSwitch = misarelSdkSwitch;
        this.oaid = oaid;
        this.sdkVersionCode = sdkVersionCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        // Presence flag: null writes 0 and no long; a value writes 1 followed by the long. For
        // example, 30 is written as int 1 then long 30.
        if (remainSeconds == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeLong(remainSeconds);
        }
        dest.writeInt(frequency);
        dest.writeString(token);
        // Booleans are written as int 1 or 0, and the reader takes any nonzero int as true.
        dest.writeInt(welComeHasFinished ? 1 : 0);
        dest.writeInt(isFirstInit ? 1 : 0);
        dest.writeInt(hasNotifyFinished ? 1 : 0);
        dest.writeInt(isGameUpdateCanceled ? 1 : 0);
        dest.writeInt(cloudRealNameAuthMode);
        dest.writeInt(mode2IsRealName ? 1 : 0);
        dest.writeString(unionId);
        dest.writeString(extendedJsonDataBean);
        // The exception writes its own fields inline, with no length prefix, so the reader must
        // call ApiException.CREATOR at exactly this position.
        apiException.writeToParcel(dest, flags);
        // For example, an sdkVersionCode of 20013100 or higher appends the two extra fields;
        // 20013099 stops after the exception and only logs.
        if (sdkVersionCode >= SDK_VERSION_CODE_MORE_FIELDS) {
            // Three states in the parcel: 0 for null, otherwise 1 followed by 1 or 0 for the
            // value.
            if (misarelSdkSwitch == null) {
                dest.writeInt(0);
            } else {
                dest.writeInt(1);
                dest.writeInt(misarelSdkSwitch ? 1 : 0);
            }
            dest.writeString(oaid);
        } else {
            Logger2.INSTANCE.debug(TAG, "write no more data");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class Creator implements Parcelable.Creator<ResultBean> {
        @Override
        public ResultBean createFromParcel(Parcel source) {
            String message = source.readString();
            // The ternary reads the flag first and reads the long only when the flag is nonzero,
            // which mirrors the writer.
            Long remainSeconds = source.readInt() == 0 ? null : source.readLong();
            int frequency = source.readInt();
            String token = source.readString();
            boolean welComeHasFinished = source.readInt() != 0;
            boolean isFirstInit = source.readInt() != 0;
            boolean hasNotifyFinished = source.readInt() != 0;
            boolean isGameUpdateCanceled = source.readInt() != 0;
            int cloudRealNameAuthMode = source.readInt();
            boolean mode2IsRealName = source.readInt() != 0;
            String unionId = source.readString();
            String extendedJsonDataBean = source.readString();
            ApiException apiException = ApiException.CREATOR.createFromParcel(source);
            // These are the values used when the extras are not read: oaid is empty and the switch
            // is false, not null.
            String oaid = "";
            Boolean misarelSdkSwitch = false;
            // The reader does not see the writer's sdkVersionCode, because it is never parcelled;
            // here the extras are read only when the local core code is at least 80013100.
            if (sCoreSDKVersionCode >= CORE_VERSION_CODE_MORE_FIELDS) {
                misarelSdkSwitch = source.readInt() == 0 ? null : source.readInt() != 0;
                oaid = source.readString();
            } else {
                Logger2.INSTANCE.debug(TAG, "read no more data");
            }
            // The rebuilt bean gets the fixed code 20017301, which is above 20013100, so writing
            // it again always includes the extra fields.
            return new ResultBean(message, remainSeconds, frequency, token,
                    welComeHasFinished, isFirstInit,
                    hasNotifyFinished, isGameUpdateCanceled,
                    cloudRealNameAuthMode, mode2IsRealName, unionId,
                    extendedJsonDataBean, apiException, misarelSdkSwitch, oaid,
                    20017301);
        }

        @Override
        public ResultBean[] newArray(int size) {
            return new ResultBean[size];
        }
    }
}
