/*
 * Carries an agreement's numeric id and name, with url defaulting to empty when omitted.
 */
package com.quatelor.adapp.ui.components

data class AgreementItem(val id: Int, val name: String, val url: String = "")
