package groundwork

import com.google.gson.JsonSyntaxException
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetLoginResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonUtilTest {

    @Test
    fun parsesGoodJsonAndGivesNullForBadOrEmpty() {
        assertEquals(GetLoginResultBean("10086"), JsonUtil.parse("{\"appid\":\"10086\"}", GetLoginResultBean::class.java))
        assertNull(JsonUtil.parse("{\"appid\":", GetLoginResultBean::class.java))
        assertNull(JsonUtil.parse("", GetLoginResultBean::class.java))
        assertNull(JsonUtil.parse<GetLoginResultBean>("[1,", GetLoginResultBean::class.java as java.lang.reflect.Type))
    }

    @Test(expected = JsonSyntaxException::class)
    fun jsonToBeanLetsTheParseErrorThrough() {
        JsonUtil.jsonToBean("{\"appid\":", GetLoginResultBean::class.java)
    }
}
