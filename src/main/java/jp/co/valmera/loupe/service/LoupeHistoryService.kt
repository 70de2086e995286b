/*
 * Keeps a most-recent-first list of looked-up words: it is read from a JSON string in preferences
 * when the service is built and written back after every change. addHistory passes the trimmed
 * word through isSkippedTerm, drops any older entry with the same word, puts the new one at the
 * front, caps the size and saves. isSkippedTerm is not a pure check, because it can remove the
 * newest entry, so calling it changes the list.
 */
package jp.co.valmera.loupe.service

import jp.co.valmera.appkit.services.AppkitPreferenceService
import jp.co.valmera.appkit.services.JsonMapper
import jp.co.valmera.loupe.model.LoupeHistoryModel
import java.util.Date

class LoupeHistoryService {

    companion object {
        const val MAX_HISTORY_SIZE = 8
    }

    private val history: MutableList<LoupeHistoryModel> = loadHistory()

    private fun loadHistory(): MutableList<LoupeHistoryModel> {
        val key = "history"
        val result: MutableList<LoupeHistoryModel> = mutableListOf()
        val json =  AppkitPreferenceService.getString(key, "")

        if (json.isNotBlank()) {
            // Each JSON element is read as a map whose "word" is a String and whose "date" is cast
            // to Long and used as epoch milliseconds.
            for (source in JsonMapper.fromJson(json, ArrayList::class.java) as List<Map<String, Any>>) {
                val word = source["word"] as String
                val date = Date((source["date"] as Long))

                result.add(LoupeHistoryModel(word, date))
            }
        }

        return result
    }

    private fun saveHistory() {
        val key = "history"
        AppkitPreferenceService.putString(key, JsonMapper.toJson(history))
    }

    fun addHistory(model: LoupeHistoryModel) {

        if (isSkippedTerm(model.word.trim())) {
            return
        }

        // Duplicates are compared on the untrimmed word, so each word is listed once and a
        // repeated lookup moves it to the front.
        history.removeAll { old -> old.word == model.word }

        history.add(0, model)
        // Only one entry is added per call, so dropping index 100 keeps the list at no more than
        // 100 entries.
        if (100 < history.size) {
            history.removeAt(100)
        }

        saveHistory()
    }

    fun clear() {
        history.clear()
        saveHistory()
    }

    fun getHistory() : List<LoupeHistoryModel> {
        // Returns the live mutable list rather than a copy, so callers see later changes.
        return history
    }

    // True when the term should not be recorded: empty, only kana/alphanumerics,
    // or already contained in the latest entry. A latest entry contained in the
    // term is dropped so the longer term replaces it.
    fun isSkippedTerm(term: String): Boolean {

        // Matches a string made only of characters in the hiragana and katakana ranges plus ASCII
        // digits and letters; the empty string matches too.
        val regex = """^[ぁ-ゞァ-ヾ0-9a-zA-Z]*$""".toRegex()
        // LITERAL makes regex metacharacters in the term plain text, so the matches below are
        // substring checks.
        val termRegex = term.toRegex(RegexOption.LITERAL)

        if (term.isEmpty() || regex.matches(term)) {
            return true
        }

        if (history.isEmpty()) {
            return false
        }

        val latestRegex = history[0].word.toRegex(RegexOption.LITERAL)

        // With latest "漢字辞典" and term "漢字" the term is skipped. With latest "漢字" and term "漢字辞典"
        // the latest entry is removed, but only when more than one entry exists.
        if (termRegex.containsMatchIn(history[0].word)) {
            return true
        } else if (1 < history.size && latestRegex.containsMatchIn(term)) {
            history.removeAt(0)
        }

        return false
    }

    fun removeHistory(model: LoupeHistoryModel) {
        history.remove(model)
        saveHistory()
    }
}
