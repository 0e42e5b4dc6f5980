/*
 * Exposes inspectionSeed as a no-argument function object that returns a JSONObject.
 */
package store.tastyplay.inspectiondesk

import org.json.JSONObject

internal object InspectionSeedProvider : () -> JSONObject {
    override fun invoke(): JSONObject = inspectionSeed()
}
