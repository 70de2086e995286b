/*
 * Sizes the handwriting pad from the display dimensions and turns recognized strings into result
 * models tagged with a character kind. It also widens candidate lists after recognition.
 * settingJibos inserts a Korean jamo after a candidate that the jamo may be misread as.
 * settingOverStrokeKanjis inserts listed kanji once enough strokes have been drawn. Both build new
 * lists and leave their input untouched.
 */
package jp.co.valmera.appkit.tegaki.services

import android.util.Size
import jp.co.valmera.appkit.services.AppkitInfoService
import jp.co.valmera.appkit.tegaki.model.AppkitTegakiResultModel
import util.toPx

object AppkitTegakiService {

    // 字母, 誤認識されうる文字, 対象となる最大画数
    private val jibosMap = arrayOf(
        Triple("ㅣ", "니", 1),
        Triple("ㅡ", "그", 1),
        Triple("ㅠ", "규", 3),
        Triple("ㅜ", "구", 2),
        Triple("ㅛ", "끄", 3),
        Triple("ㅗ", "그", 2),
        Triple("ㅕ", "키", 3),
        Triple("ㅓ", "니시", 2),
        Triple("ㅑ", "냐", 3),
        Triple("ㅏ", "나", 2),
        Triple("ㅎ", "긍", 3),
        Triple("ㅍ", "교", 4),
        Triple("ㅌ", "므트", 3),
        Triple("ㅋ", "긔구", 2),
        Triple("ㅊ", "굿긋", 4),
        Triple("ㅈ", "교뇨", 3),
        Triple("ㅇ", "으인", 1),
        Triple("ㅅ", "가기", 2),
        Triple("ㅂ", "뇌너더", 3),
        Triple("ㅁ", "넌므", 3),
        Triple("ㄹ", "도노", 3),
        Triple("ㄷ", "도", 2),
        Triple("ㄴ", "노", 1),
        Triple("ㄱ", "니리", 1),
    )

    /**
     * Entries already among the candidates are skipped, and an index past the end falls back to
     * appending.
     */
    private val overStrokeKanjisMap = arrayOf(
        // 漢字, 最低画数, 挿入位置
        Triple("齖", 30, 1),
        Triple("齘", 38, 0),
    )

    fun getTegakiLayoutSize(): Size {
        return getTegakiLayoutSize(
            AppkitInfoService.getDisplayWidth(),
            AppkitInfoService.getDisplayHeight()
        )
    }

    fun getTegakiLayoutSize(width: Int, height: Int): Size {
        // If 400f.toPx() is 1200 and 44f.toPx() is 132, a 1080x2340 display gives 1080x948.
        val w = minOf(minOf(width, height), 400f.toPx())
        val h = w - 44f.toPx()

        return Size(w, h)
    }

    fun toResultModels(characters: Array<String>, invalidCharacters: String = ""): List<AppkitTegakiResultModel> {
        // A candidate is dropped when it occurs as a substring of invalidCharacters.
        return characters
            .filter { !invalidCharacters.contains(it) }
            .map {
                AppkitTegakiResultModel(it, getCharacterKind(it))
            }
    }

    private fun getCharacterKind(moji: String): String {
        // Small kana are tested before the full ranges, which also contain them; if the order were
        // swapped, small kana would be labelled かな or カナ. A string is classified only if every
        // character fits one class, otherwise the result is empty.
        return when {
            isSymbol(moji) -> "記号"
            isNumber(moji) -> "数字"
            isLAlphabet(moji) -> "英小"
            isUAlphabet(moji) -> "英大"
            isLowerHiragana(moji) -> "か小"
            isHiragana(moji) -> "かな"
            isLowerKatakana(moji) -> "カ小"
            isKatakana(moji) -> "カナ"
            else -> ""
        }
    }

    private fun isHiragana(moji: String): Boolean {
        return moji.matches(Regex("[ぁ-ゖ]+"))
    }

    private fun isKatakana(moji: String): Boolean {
        return moji.matches(Regex("[ァ-ヶ]+"))
    }

    private fun isLAlphabet(moji: String): Boolean {
        return moji.matches(Regex("[a-z]+"))
    }

    private fun isLowerHiragana(moji: String): Boolean {
        return moji.matches(Regex("[ぁぃぅぇぉっゃゅょゎゕゖ]+"))
    }

    private fun isLowerKatakana(moji: String): Boolean {
        return moji.matches(Regex("[ァィゥェォッャュョヮヵヶ]+"))
    }

    private fun isNumber(moji: String): Boolean {
        return moji.matches(Regex("[0-9]+"))
    }

    private fun isSymbol(moji: String): Boolean {
        return moji.matches(Regex("[ー]+"))
    }

    private fun isUAlphabet(moji: String): Boolean {
        return moji.matches(Regex("[A-Z]+"))
    }

    /**
     * Uses the display width only and caps it at 420, where getTegakiLayoutSize caps at 400.
     */
    fun getTegakiHeight(): Int {
        val w = AppkitInfoService.getDisplayWidth()
        return minOf(w, 420f.toPx()) - 44f.toPx()
    }

    fun settingJibos(recognized: List<String>, stroke: Int): List<String> {
        val results = recognized.toMutableList()
        val jibos = jibosMap.filter {
            it.third >= stroke
        }
        // For example, ["나"] with stroke 2 gives ["나","ㅏ"] through the ㅏ entry. With stroke 3,
        // that entry's limit of 2 excludes it and nothing changes.
        for (jibo in jibos) {
            // Indices come from results, so earlier insertions are counted.
            for ((index, candidate) in results.withIndex()) {
                if (jibo.second.contains(candidate)) {
                    // 一致した文字の直後に字母を挿入
                    results.add(index + 1, jibo.first)
                    // Breaking right after the insert limits each jamo to one match and leaves the
                    // loop before the altered list is iterated again.
                    break
                }
            }
        }
        // distinct keeps first occurrences, so a jamo that was already a candidate appears only
        // once.
        return results.distinct()
    }

    /**
     * - 指定画数以上の場合に漢字を追加する
     */
    fun settingOverStrokeKanjis(recognized: List<String>, stroke: Int): List<String> {
        val results = recognized.toMutableList()
        val overStrokes = overStrokeKanjisMap.filter {
            // すでに選択が含まれていたら判断必要なしなのでそのまま
            !results.contains(it.first) && it.second <= stroke
        }

        // For example, ["a","b"] with stroke 38 becomes ["a","齖","b"], then ["齘","a","齖","b"],
        // because later inserts shift earlier ones.
        for (overStroke in overStrokes) {
            if (overStroke.third < results.count()) {
                results.add(overStroke.third, overStroke.first)
            } else {
                results.add(overStroke.first)
            }
        }
        return results
    }
}
