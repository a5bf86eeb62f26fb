/*
 * Holds a nullable Int a and a nullable name, with no defaults.
 */
package com.dortefen.ercar.model

data class LogParams(val a: Int?, val name: String?)
