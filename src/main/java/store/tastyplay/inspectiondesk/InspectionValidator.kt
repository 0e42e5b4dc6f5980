/*
 * Exposes validateInspection as a function object that takes one inspection JSONObject.
 */
package store.tastyplay.inspectiondesk

import org.json.JSONObject

internal object InspectionValidator : (JSONObject) -> Unit {
    override fun invoke(inspection: JSONObject) = validateInspection(inspection)
}
