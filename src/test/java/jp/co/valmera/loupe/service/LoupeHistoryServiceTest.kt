/*
 * Checks LoupeHistoryService's rules for adding words, its cap of 100 newest entries, and the JSON
 * it saves to preferences, which a fresh instance reads back. Each test clears the stored history
 * first, since all instances share it through preferences.
 */
package jp.co.valmera.loupe.service

import java.util.Date
import jp.co.valmera.appkit.services.AppkitPreferenceService
import jp.co.valmera.loupe.model.LoupeHistoryModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoupeHistoryServiceTest {

    /**
     * Adds the words in the order given, each dated now.
     */
    private fun LoupeHistoryService.add(vararg words: String) {
        words.forEach { addHistory(LoupeHistoryModel(it, Date())) }
    }

    private fun LoupeHistoryService.words() = getHistory().map { it.word }

    @Test
    fun addKeepsNewestFirstSkipsAndReplaces() {
        val service = LoupeHistoryService()
        service.clear()

        // Blank, kana-only and ASCII/digit-only words are skipped.
        service.add("", "  ", "かな", "カタカナー", "abc123")
        assertEquals(listOf<String>(), service.words())

        // One entry only: a longer word holding it does not replace it.
        service.add("漢", "漢字")
        assertEquals(listOf("漢字", "漢"), service.words())

        // A word contained in the newest entry is skipped.
        service.add("字")
        assertEquals(listOf("漢字", "漢"), service.words())

        // An older word moves to the front, once.
        service.add("山", "漢")
        // Trace: 山 gives [山, 漢字, 漢]; 漢 then leaves third place for the front.
        assertEquals(listOf("漢", "山", "漢字"), service.words())

        // Two or more entries: the newest, contained in the new word, is replaced.
        service.add("漢方")
        // 漢 is newest and sits inside 漢方, with two more entries behind it, so 漢方 takes its place.
        assertEquals(listOf("漢方", "山", "漢字"), service.words())

        // Words are matched as plain text, brackets included.
        service.add("(漢方)", "方)", "漢方薬")
        // (漢方) holds 漢方 and replaces it; 方) sits inside (漢方) and is skipped; 漢方薬 lacks the
        // brackets, so it goes in front.
        assertEquals(listOf("漢方薬", "(漢方)", "山", "漢字"), service.words())
    }

    @Test
    fun keepsHundredNewestSavedAsJsonAndReloaded() {
        val service = LoupeHistoryService()
        service.clear()
        val start = Date().time
        for (i in 0 until 105) {
            // One distinct character per i, each dated a minute after the one before, so the
            // highest i is newest.
            service.addHistory(LoupeHistoryModel((0x4E00 + i).toChar().toString(), Date(start + i * 60_000L)))
        }

        val history = service.getHistory()
        // Five over the cap: i = 0 to 4 are dropped, leaving i = 104 first down to i = 5 last.
        assertEquals(100, history.size)
        assertEquals(LoupeHistoryModel((0x4E00 + 104).toChar().toString(), Date(start + 104 * 60_000L)), history[0])
        assertEquals((0x4E00 + 5).toChar().toString(), history[99].word)

        // Default shared preferences, as AppkitPreferenceService opened them for this process.
        val json = AppkitPreferenceService.getString("history", "")
        assertTrue(json, json.startsWith("[{") && json.contains("\"date\":${start + 104 * 60_000L}"))
        // The app started again reads the same words and dates.
        assertEquals(history, LoupeHistoryService().getHistory())
    }
}
