/*
 * Offers and checks the Pro licence. ProController shows a dialog with a key field: an accepted
 * key is stored and bumps ProUi.revision so composables reading it refresh, and a rejected key is
 * toasted. The buy link appears only when COMMERCE_READY. ProPurchase verifies a key against the
 * built-in public key.
 */
package store.tastyplay.inspectiondesk

import android.app.AlertDialog
import android.content.*
import android.net.Uri
import android.widget.EditText
import androidx.activity.ComponentActivity
import java.security.*
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

class ProController(private val activity: ComponentActivity) {
    fun show() {
        val key = EditText(activity)
        val offer = AlertDialog.Builder(activity).setTitle(BuildConfig.PRO_NAME).setMessage("${BuildConfig.PRO_VALUE_LONG}\n${BuildConfig.PRO_PRICE_RUB} ₽").setView(key)
            .setPositiveButton("Ввести ключ") { _, _ -> if (ProPurchase(activity).activate("${key.text}".trim())) ProUi.revision++ else deskToast(activity, "Ключ не подошёл") }
        if (BuildConfig.COMMERCE_READY) offer.setNeutralButton("Купить") { _, _ -> activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.COMMERCE_URL))) }
        offer.show()
    }
}

// A licence key is the Base64 SHA256withRSA signature of PRO_PRODUCT.
class ProPurchase(context: Context) {
    private val prefs = context.getSharedPreferences("pro", 0)

    fun active() = verified(prefs.getString("licence", ""))

    /**
     * The key is stored only when it verifies.
     */
    fun activate(key: String) = verified(key).also { if (it) prefs.edit().putString("licence", key).apply() }

    /**
     * A null or non-Base64 key, or any verify failure, yields false instead of throwing.
     */
    private fun verified(key: String?) = runCatching {
        Signature.getInstance("SHA256withRSA").run {
            initVerify(KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(BuildConfig.LICENCE_PUBLIC_KEY))))
            update(BuildConfig.PRO_PRODUCT.toByteArray())
            verify(Base64.getDecoder().decode(key))
        }
    }.getOrDefault(false)
}
