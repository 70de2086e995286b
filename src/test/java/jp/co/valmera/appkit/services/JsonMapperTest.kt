/*
 * Checks that JsonMapper.fromJson gives back exactly what toJson wrote, both for a result model
 * and for a list of maps.
 */
package jp.co.valmera.appkit.services

import jp.co.valmera.appkit.tegaki.model.AppkitTegakiResultModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonMapperTest {
    @Test
    fun valuesComeBackFromTheirJson() {
        val model = AppkitTegakiResultModel("ア", "カナ")
        assertEquals(model, JsonMapper.fromJson(JsonMapper.toJson(model), AppkitTegakiResultModel::class.java))
        val json = JsonMapper.toJson(listOf(mapOf("word" to "漢字", "date" to 1_700_000_000_000L)))
        // The maps only compare equal if the number is read back as a Long and not as a Double.
        assertEquals(listOf(mapOf("word" to "漢字", "date" to 1_700_000_000_000L)), JsonMapper.fromJson(json, List::class.java))
    }
}
