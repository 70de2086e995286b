/*
 * Exercises AppkitTegakiService on a fixed 480 by 800 dp xhdpi display. It covers the pad's pixel
 * sizes, turning recognised characters into result models with a kind label, and reordering
 * candidate lists by inserting jibos and over-stroke kanji.
 */
package jp.co.valmera.appkit.tegaki.services

import android.util.Size
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h800dp-xhdpi")
class AppkitTegakiServiceTest {
    private val service = AppkitTegakiService

    @Test
    fun layoutSizeAndHeightAreCappedAndLess44dp() {
        // The display is 960 px wide at 2 px per dp: 400 dp = 800 px, 420 dp = 840 px, 44 dp = 88 px.
        assertEquals(Size(800, 712), service.getTegakiLayoutSize())
        // 752 is 840 − 88, just as the layout height 712 is 800 − 88.
        assertEquals(752, service.getTegakiHeight())
        // With 1000 by 600 passed in, the result is 600 wide and 512 high, which is 88 px less
        // than 600.
        assertEquals(Size(600, 512), service.getTegakiLayoutSize(1000, 600))
    }

    @Test
    fun resultModelsCarryTheirCharacterKindWithoutInvalidOnes() {
        // "×" is also passed as the second argument and gets no model. "漢" keeps its place in the
        // result with an empty kind.
        val models = service.toResultModels(arrayOf("あ", "ぁ", "ア", "ァ", "a", "A", "1", "ー", "漢", "×"), "×")
        assertEquals(
            listOf("あ" to "かな", "ぁ" to "か小", "ア" to "カナ", "ァ" to "カ小", "a" to "英小", "A" to "英大",
                "1" to "数字", "ー" to "記号", "漢" to ""),
            models.map { it.character to it.kind },
        )
    }

    @Test
    fun jiboGoesRightAfterTheFirstCandidateItMayBeMistakenFor() {
        // ㅕ (키), ㅍ and ㅈ (교), ㄹ (노); of these only ㅍ is offered for 4 strokes.
        assertEquals(listOf("키", "ㅕ", "교", "ㅈ", "ㅍ", "노", "ㄹ"), service.settingJibos(listOf("키", "교", "노"), 3))
        assertEquals(listOf("키", "교", "ㅍ", "노"), service.settingJibos(listOf("키", "교", "노"), 4))
        assertEquals(listOf("키", "ㅕ"), service.settingJibos(listOf("키", "ㅕ"), 3))
    }

    @Test
    fun overStrokeKanjisGoInAtTheirPositionsFromTheirStrokeCount() {
        assertEquals(listOf("a", "b"), service.settingOverStrokeKanjis(listOf("a", "b"), 29))
        assertEquals(listOf("a", "齖", "b"), service.settingOverStrokeKanjis(listOf("a", "b"), 30))
        // At stroke count 38, 齘 goes in at the front and 齖 goes third, so positions are counted in
        // the final list. At 30 only 齖 goes in, at index 1. A 齖 that is already present is not
        // added twice, and an empty list simply receives it.
        assertEquals(listOf("齘", "a", "齖", "b"), service.settingOverStrokeKanjis(listOf("a", "b"), 38))
        assertEquals(listOf("齘", "齖"), service.settingOverStrokeKanjis(listOf("齖"), 38))
        assertEquals(listOf("齖"), service.settingOverStrokeKanjis(listOf(), 30))
    }
}
