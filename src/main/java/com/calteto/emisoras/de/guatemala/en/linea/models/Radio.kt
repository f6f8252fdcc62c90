/*
 * One category; it is Serializable so that it can travel in an Intent extra.
 */
package com.calteto.emisoras.de.guatemala.en.linea.models

import java.io.Serializable

data class Radio(
    val id: String,
    val name: String,
    val categoryName: String,
    val image: String,
    val url: String
) : Serializable
