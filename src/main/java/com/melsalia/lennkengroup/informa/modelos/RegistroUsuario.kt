/*
 * Collects sign-up data in private nullable fields that start null and can only be written; with
 * no getters, the values leave the object only through code that reads its fields directly.
 */
package com.melsalia.lennkengroup.informa.modelos

/**
 * Cuerpo de setRegistro.
 */
class RegistroUsuario {
    private var email: String? = null
    private var password: String? = null
    /**
     * Stored beside password; nothing here checks that the two match.
     */
    private var confirmPassword: String? = null
    private var firstName: String? = null
    private var lastName: String? = null
    private var userName: String? = null
    private var loginSource: String? = null

    fun setEmail(email: String) { this.email = email }
    fun setPassword(password: String) { this.password = password }
    fun setConfirmPassword(confirmPassword: String) { this.confirmPassword = confirmPassword }
    fun setFirstName(firstName: String) { this.firstName = firstName }
    fun setLastName(lastName: String) { this.lastName = lastName }
    fun setUserName(userName: String) { this.userName = userName }
    fun setLoginSource(loginSource: String) { this.loginSource = loginSource }
}
