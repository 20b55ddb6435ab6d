/*
 * Asks the remote API whether this fixed version, app name and platform need an update, answering
 * true only when one is both available and flagged mandatory.
 */
package net.evvotec.anymeeting.data.repository

import net.evvotec.anymeeting.data.datasource.rest.FirebirdApi
import update.UpdateRepository2

class UpdateRepository(
    private val firebirdApi: FirebirdApi
) : UpdateRepository2 {

    override suspend fun isUpdateRequired(): Boolean {
        var isMandatory = false
        try {
            val updateInfo = firebirdApi.checkUpdateIsMandatory(
                "1.275.5",
                "ascendmeetings",
                "Android",
                true
            )
            if (updateInfo.updateAvailable == true) {
                isMandatory = updateInfo.isMandatory == true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isMandatory
    }
}
