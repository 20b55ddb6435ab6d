/*
 * Turns shortcut items into launcher shortcuts and replaces the app's dynamic set with them.
 */
package shortcut

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat

/**
 * Hands the enabled shortcuts of [items] (in their order) to the launcher as the app's dynamic shortcuts, each
 * opening its link in the app; missing and disabled items are left out.
 */
fun Context.publishShortcuts(items: List<ShortcutItem?>) {
    // The rank counts enabled items only: for [A disabled, B, null, C], B gets rank 0 and C gets
    // rank 1.
    val shortcuts = items.filterNotNull().filter { it.isEnabled }.mapIndexed { rank, item ->
        val label = item.label.resolve(this).orEmpty()
        ShortcutInfoCompat.Builder(this, item.id)
            .setShortLabel(label)
            .setIcon(item.icon.loadIcon(this))
            .setRank(rank)
            .setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(item.link)).setPackage(packageName))
            .build()
    }
    // setDynamicShortcuts replaces the whole dynamic set, so earlier shortcuts missing from this
    // list disappear, and an empty list removes them all.
    ShortcutManagerCompat.setDynamicShortcuts(this, shortcuts)
}
