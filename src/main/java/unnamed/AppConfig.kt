package unnamed

/** The app's settings: the category server and the ad unit, on this machine. */
object AppConfig {
    fun getServerUrl(): String = "http://localhost:8089/"

    fun getApiKey(): String = "local-api-key"

    fun getAppOpenAdUnitId(): String = "app-open-local"
}
