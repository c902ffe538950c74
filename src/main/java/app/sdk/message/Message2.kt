/*
 * A Parcelable message made of a type string plus header and body Bundles. writeToParcel writes
 * type, header and body in that order, and createFromParcel reads them back in the same order
 * through the constructor. apiLevel is derived from messageType at construction and is never
 * written to the parcel, so it is recomputed on unparcelling. equals and hashCode cover the three
 * constructor fields and leave out apiLevel.
 */
package app.sdk.message

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.data.APILevel
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageType

/**
 * Message 类，用于表示游戏联运中心中消息的数据结构，包含消息类型，头部信息和消息体信息。
 */
class Message2 (
    /**
     * 消息类型，表示消息的标识符。
     */
    @MessageType
    val messageType: String,

    /**
     * 消息的头部信息，以键值对的形式存储。
     */
    val header: Bundle,

    /**
     * 消息的主体内容，以键值对的形式存储。
     */
    val body: Bundle
): Parcelable {

    /**
     * 表示消息所需的API级别，通过类型代码获取。
     */
    private val apiLevel: Int = APILevel.getRequireApiLevel(messageType)

    /**
     * 描述对象的特性。
     */
    override fun describeContents(): Int {
        // Returns 0, which declares no special contents such as file descriptors.
        return 0
    }

    /**
     * 将消息写入Parcel对象
     * @param dest Parcel对象，用于写入序列化数据。
     * @param flags 写入标志。
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(messageType)
        dest.writeBundle(header)
        // The write order must match the read order in createFromParcel: string, header Bundle,
        // body Bundle.
        dest.writeBundle(body)
    }

    /**
     * 消息的等价比较方法。
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Message2) return false

        if (messageType != other.messageType) return false
        // Bundle does not override equals, so this compares header instances, not their contents.
        // The same applies to body below.
        if (header != other.header) return false
        if (body != other.body) return false

        return true
    }

    /**
     * 生成消息的哈希码。
     */
    override fun hashCode(): Int {
        var result = messageType.hashCode()
        result = 31 * result + header.hashCode()
        result = 31 * result + body.hashCode()
        return result
    }

    /**
     * 返回消息的字符串表示形式。
     */
    override fun toString(): String {
        return "Message(messageType=$messageType, header=$header, body=$body)"
    }

    /**
     * Message类的伴生对象，包含一个用于创建消息的Parcelable.Creator对象。
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Message2> = MessageCreator()

        /**
         * Message类的Parcelable.Creator对象，用于创建Message对象。
         */
        class MessageCreator : Parcelable.Creator<Message2> {

            /**
             * 根据Parcel对象创建Message对象。
             */
            override fun createFromParcel(source: Parcel): Message2 {
                // The !! operators throw if the parcel holds a null string or Bundle. Bundles are
                // read with this class's classloader so their values can be unparcelled.
                return Message2(
                    source.readString()!!,
                    source.readBundle(Message2::class.java.classLoader)!!,
                    source.readBundle(Message2::class.java.classLoader)!!
                )
            }

            /**
             * 创建Message对象数组。
             */
            override fun newArray(size: Int): Array<out Message2?>? {
                // Returns an array of nulls of the requested size, which the framework then fills.
                return arrayOfNulls(size)
            }
        }
    }
}
