package com.renrirel.desktop.core

/**
 * Where the API server is: the system property renrirel.apiBaseUrl, else the environment variable
 * RENRIREL_API_URL, else the server on this machine. The value must end in "/".
 */
object DesktopConfig {
    const val DEFAULT_API_BASE_URL = "http://127.0.0.1:8787/api/"

    val apiBaseUrl: String
        get() = System.getProperty("renrirel.apiBaseUrl")
            ?: System.getenv("RENRIREL_API_URL")
            ?: DEFAULT_API_BASE_URL
}
