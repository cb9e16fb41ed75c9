/*
 * Declares the Retrofit endpoints for user accounts and playlists, along with the Jackson-mapped
 * request and response classes they exchange. CreateUserBody and LoginBody are serialized as JSON
 * request bodies. Both createUser and login answer with a LoginResponse, which holds session data
 * and a nested Profile. Every response class extends NexusResponse, so any reply can also carry a
 * list of errors, each with a code and a message. The account calls return Call objects that the
 * caller must execute or enqueue, while getPlaylistById suspends and hands back the raw Response
 * with a nullable body.
 */
package com.gartatix.android.jesusfilm.couchbase

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import java.util.ArrayList

import org.apache.commons.lang3.builder.ToStringBuilder
import org.apache.commons.lang3.builder.ToStringStyle
import org.threeten.bp.Instant

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit generates an implementation of this interface at runtime. Each annotated method becomes
 * one HTTP request made relative to the client's base URL.
 */
interface NexusServiceApi  {
    /**
     * Base of the response types here. It is open so that LoginResponse and
     * GetPlaylistByIdResponse inherit the errors list, and ignoreUnknown lets a reply contain
     * fields that these classes do not declare.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    open class NexusResponse {
        @JsonIgnoreProperties(ignoreUnknown = true)
        class Error{
            class Location{
                var column=0
                    private set
                var line : Int?=null
                    private set
            }
            /**
             * Starts as the UnknownNexusError code, so an Error whose code is never filled in
             * still reports that status.
             */
            val code= NexusStatus.UnknownNexusError.code
            var message : String?= null
                private set
            override fun toString(): String {
                return ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                    .append("message", this.message)
                    .append("code", this.code)
                    .build()
            }
        }
        /**
         * Starts as an empty list rather than null. Callers can iterate it or call isEmpty on a
         * reply without errors and need no null check.
         */
        val errors: ArrayList<Error> = ArrayList<Error>()

        override fun toString(): String {
            return ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("errors", this.errors)
                .build()
        }
    }

    class CreateUserBody{
        var email: String?=null
        var password: String?=null
        var nameFirst: String? = null
        var nameLast: String? =null

        override fun toString(): String {
            return ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("email", this.email)
                .append("password", this.password)
                .append("nameFirst", this.nameFirst)
                .append("nameLast", this.nameLast)
                .build()
        }
    }
    class LoginBody{
        var email: String?=null
        var password: String?=null
        /**
         * The snake_case property name makes Jackson's default naming emit exactly the mfa_token
         * key, with no annotation needed.
         */
        var mfa_token: String? = null

        override fun toString(): String {
            return ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("email", this.email)
                .append("password", this.password)
                .append("mfa_token", this.mfa_token)
                .build()
        }
    }
    /**
     * Returned by both createUser and login. Its string fields start empty and profile starts as
     * an empty Profile, so a reply missing them gives blanks rather than nulls.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class LoginResponse():NexusResponse(){
        @JsonIgnoreProperties(ignoreUnknown = true)
        class Profile(){
            val theKeySsoGuid: String = ""
            val theKeyRelayGuid: String = ""
            val theKeyGuid: String = ""
            val theKeyGrPersonId: String = ""
            val owner: String = ""
            val nameLast: String = ""
            val nameFirst: String = ""
            var exists: Boolean = false
                private set
            val email: String = ""
            override fun toString(): String {
                return ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                    .append(super.toString())
                    .append("theKeySsoGuid", this.theKeySsoGuid)
                    .append("theKeyRelayGuid", this.theKeyRelayGuid)
                    .append("theKeyGuid", this.theKeyGuid)
                    .append("theKeyGrPersonId", this.theKeyGrPersonId)
                    .append("owner", this.owner)
                    .append("nameLast", this.nameLast)
                    .append("nameFirst", this.nameFirst)
                    .append("exists", this.exists)
                    .append("email", this.email)
                    .build()
            }
        }
        val sessionId: String = ""
        val profile: Profile = Profile()
        val expires: String = ""
        val cookieName: String = ""

        override fun toString(): String {
            return ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("sessionId", this.sessionId)
                .append("profile", this.profile)
                .append("expires", this.expires)
                .append("cookieName", this.cookieName)
                .build()
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    class GetPlaylistByIdResponse(): NexusResponse(){
        @JsonIgnoreProperties(ignoreUnknown = true)
        class PlaylistItem(){
            val mediaComponentId: String = ""
            val createdAt: Instant = Instant.EPOCH
            var languageId = 0
                private set
            override fun toString(): String {
                return ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                    .append("mediaComponentId", this.mediaComponentId)
                    .append("mediaLanguageId", this.languageId)
                    .append("createdAt", this.createdAt)
                    .build()
            }
        }
        val type: String = ""
        val playlistName: String = ""
        /**
         * Items are typed as Any, so the nested PlaylistItem class is not applied to them here.
         * Each JSON object is left as whatever the mapper produces for an untyped value, typically
         * a Map.
         */
        val playlistItems:ArrayList<Any> = ArrayList<Any>()
        val owner: String = ""
        val id: String = ""
        val note: String = ""
        val playlistByDisplayName: String = ""
        val updatedAt: Instant = Instant.EPOCH
        val createdAt: Instant = Instant.EPOCH
        override fun toString(): String {
            // Prepends NexusResponse's string, so any errors appear before the playlist fields.
            return ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append(super.toString())
                .append("type", this.type)
                .append("playlistName", this.playlistName)
                .append("playlistItems", this.playlistItems)
                .append("owner", this.owner)
                .append("id", this.id)
                .append("updatedAt", this.updatedAt)
                .append("createdAt", this.createdAt)
                .build()
        }
    }
    @POST("v1/users/")
    fun createUser(@Body createUserBody: CreateUserBody):Call<LoginResponse>

    @POST("v1/users/login")
    fun login(@Body loginBody: LoginBody):Call<LoginResponse>

    /**
     * logout and deleteUser take no arguments, so nothing here identifies the session or the user.
     * That context must come from the client that executes the call.
     */
    @POST("v1/users/logout")
    fun logout(): Call<NexusResponse>

    @DELETE("v1/users/")
    fun deleteUser():Call<NexusResponse>

    /**
     * Because it is a suspend function returning Response, a non-2xx reply comes back as a
     * Response instead of throwing. The body may be null, so callers check isSuccessful and body()
     * before use.
     */
    @GET("v1/playlists/{playlist}")
    suspend fun getPlaylistById(@Path("playlist") playlistId:String): Response<GetPlaylistByIdResponse?>
}
