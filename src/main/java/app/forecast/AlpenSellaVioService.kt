package app.forecast

/**
 * File names of the text forecasts on the static server, by region code: the forecast text
 * ("dwhh_forecast_text.json") and a region's own warning situation text ("nordsee_warning_text.json").
 */
object AlpenSellaVioService {
    @JvmStatic
    fun getAssetFileName(code: String): String = "${code}_forecast_text.json"

    @JvmStatic
    fun getServiceSpecificAssetFileName(code: String): String = "${code}_warning_text.json"
}
