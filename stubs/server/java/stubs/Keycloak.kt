// Plain stand-in for the Keycloak sign-in (stubs/server, test code; sign-in services are not
// rebuilt): a login page that redirects with a code, the token endpoint (code exchange with its
// PKCE check, refresh) and logout, for the users of the seed. Any realm and client id are taken.
package stubs

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Keycloak(server: StubServer, seed: JsonObject) {
    private val config = seed.getValue("keycloak").jsonObject
    private val users = config.getValue("users").jsonArray.associate {
        it.jsonObject.getValue("login").jsonPrimitive.content to it.jsonObject.getValue("password").jsonPrimitive.content
    }
    /** Seconds an access token lives. */
    var accessTokenLifetime: Int = config.getValue("expires_in").jsonPrimitive.int

    private class Grant(val login: String, val challenge: String?, val redirectUri: String)
    private class Session(val login: String, var refreshToken: String)
    private class Access(val login: String, val expiresAt: Long)

    private val codes = ConcurrentHashMap<String, Grant>()
    private val sessions = ConcurrentHashMap<String, Session>()
    private val accessTokens = ConcurrentHashMap<String, Access>()

    init {
        val base = "/auth/realms/{realm}/protocol/openid-connect"
        server.route("GET", "$base/auth") { call -> Reply.html(loginPage(call.query.mapValues { it.value.first() }, null)) }
        server.route("POST", "$base/auth") { call -> login(call.form()) }
        server.route("POST", "$base/token") { call -> token(call.form()) }
        server.route("POST", "$base/logout") { call ->
            val refresh = call.form()["refresh_token"] ?: throw StubError(400, "invalid_request", "No refresh_token")
            sessions.remove(refresh) ?: throw StubError(400, "invalid_grant", "Session not active")
            accessTokens.entries.removeIf { it.value.login == loginOf(refresh) }
            Reply.empty(204)
        }
    }

    private fun loginOf(refreshToken: String) = refreshToken.substringBefore(':')

    /** The courier a request's "Authorization: Bearer ..." names, or null when it is missing or expired. */
    fun userOf(authorization: String?): String? {
        val token = authorization?.removePrefix("Bearer ")?.trim() ?: return null
        val access = accessTokens[token] ?: return null
        return access.login.takeIf { access.expiresAt > System.currentTimeMillis() }
    }

    /** Tokens of a signed-in user, as after the login page and the code exchange. */
    fun issueTokens(login: String): JsonObject {
        require(login in users) { "No user $login in the seed" }
        val refresh = "$login:" + UUID.randomUUID()
        sessions[refresh] = Session(login, refresh)
        return tokens(login, refresh)
    }

    private fun tokens(login: String, refresh: String): JsonObject {
        // The access token is a random UUID that only this in-memory map knows, not a signed JWT
        // like the ones Keycloak issues.
        val access = UUID.randomUUID().toString()
        accessTokens[access] = Access(login, System.currentTimeMillis() + accessTokenLifetime * 1000L)
        return buildJsonObject {
            put("access_token", access)
            put("refresh_token", refresh)
            put("expires_in", accessTokenLifetime)
            put("token_type", "Bearer")
        }
    }

    private fun login(form: Map<String, String>): Reply {
        val login = form["username"].orEmpty()
        if (users[login] == null || users[login] != form["password"]) {
            return Reply.html(loginPage(form, "Неверное имя пользователя или пароль."), 401)
        }
        val redirect = form["redirect_uri"] ?: throw StubError(400, "invalid_request", "No redirect_uri")
        val code = UUID.randomUUID().toString()
        codes[code] = Grant(login, form["code_challenge"], redirect)
        val state = form["state"]?.let { "&state=" + URLEncoder.encode(it, "UTF-8") } ?: ""
        return Reply.redirect(redirect + (if ('?' in redirect) "&" else "?") + "code=" + code + state)
    }

    private fun token(form: Map<String, String>): Reply = when (form["grant_type"]) {
        "authorization_code" -> {
            // A code here never expires, and the token request's redirect_uri is not compared with
            // the one given at login, whereas Keycloak expires codes after a short lifespan and
            // rejects a redirect_uri that differs.
            val grant = codes.remove(form["code"] ?: "") ?: throw StubError(400, "invalid_grant", "Code not valid")
            val verifier = form["code_verifier"].orEmpty()
            // The challenge is always checked as S256, whatever code_challenge_method the login
            // form carried, whereas Keycloak also accepts the plain method, in which the challenge
            // equals the verifier.
            if (grant.challenge != null && grant.challenge != challengeOf(verifier)) {
                throw StubError(400, "invalid_grant", "PKCE verification failed")
            }
            Reply.json(issueTokens(grant.login))
        }
        "refresh_token" -> {
            val old = form["refresh_token"].orEmpty()
            val session = sessions.remove(old) ?: throw StubError(400, "invalid_grant", "Token is not active")
            session.refreshToken = session.login + ":" + UUID.randomUUID()
            sessions[session.refreshToken] = session
            Reply.json(tokens(session.login, session.refreshToken))
        }
        else -> throw StubError(400, "unsupported_grant_type", "Unsupported grant_type")
    }

    private fun challengeOf(verifier: String): String = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))

    private fun loginPage(fields: Map<String, String>, error: String?): String {
        val hidden = listOf("client_id", "redirect_uri", "state", "code_challenge", "code_challenge_method", "scope", "response_type")
            .mapNotNull { name -> fields[name]?.let { "<input type=\"hidden\" name=\"$name\" value=\"${escape(it)}\">" } }
            .joinToString("\n")
        return """<!DOCTYPE html><html lang="ru"><head><meta charset="utf-8"><title>Вход</title></head><body>
            |<h1>Вход для курьера</h1>${error?.let { "<p id=\"error\">$it</p>" } ?: ""}
            |<form id="login" method="post">
            |$hidden
            |<label>Логин <input name="username"></label>
            |<label>Пароль <input name="password" type="password"></label>
            |<button type="submit">Войти</button>
            |</form></body></html>""".trimMargin()
    }

    private fun escape(text: String) = text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
}
