/*
 * Rewrites digit-only meeting codes in place while the user types, regrouping them on every
 * change.
 */
package format

import android.text.Editable
import android.text.TextWatcher

/**
 * Formats a meeting code of digits as it is typed, in groups of three joined by dashes
 * ("123-456-789", the form the phone-code pattern of [app.common.util.RegexPatterns] matches).
 * Text with anything but digits and dashes (a link, a personal code) is left as typed.
 */
class CodeFormatWatcher : TextWatcher {

    /**
     * True while this watcher rewrites the text; the replace call fires afterTextChanged again,
     * and this stops it from re-entering.
     */
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (s == null || formatting) return
        val text = s.toString()
        if (text.isEmpty() || !text.all { it.isDigit() || it == '-' }) return
        val digits = text.filter { it.isDigit() }
        // A tenth digit stops the formatting, leaving longer input as typed.
        if (digits.length > MAX_DIGITS) return
        // Dashes are dropped and rebuilt, so "1234" becomes "123-4" and the trailing dash of
        // "123-" is removed.
        val formatted = digits.chunked(GROUP).joinToString("-")
        // Already in grouped form, so nothing is replaced.
        if (formatted == text) return
        formatting = true
        s.replace(0, s.length, formatted)
        formatting = false
    }

    private companion object {
        const val GROUP = 3
        const val MAX_DIGITS = 9
    }
}
