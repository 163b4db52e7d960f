// Stand-in for the contacts API and the contacts search API (ContactsApi, ContactsSearchApi under the
// "contact" alias): a small directory of two domains, their org units and groups (distribution lists)
// and the important contacts, all kept in memory. Its users are the auth stand-in's (one set for every
// server: the sample directory's five are added there too, password "secret"), and the caller is the
// user of the session cookie; no session, or an unknown or ended one, answers 401.
// It also serves the users' profile photos under the "photo" alias (PhotoUrlBuilder,
// ProfilePhotoUrlBuilder): a placeholder PNG of one colour per user, sized by photoSize.
package backend

import backend.AuthRoutes.User
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

class ContactsRoutes(private val backend: StubBackend) {
    class OrgUnit(val id: Long, val domainId: Int, val name: String, val parentId: Long)

    class Group(val id: Long, val domainId: Int, val name: String, val memberIds: List<Long>, val external: Boolean = false)

    val domains = mapOf(1 to "Alpha Corp", 2 to "Beta Partners")
    val orgUnits = mutableListOf(
        OrgUnit(10, 1, "Sales", 0), OrgUnit(11, 1, "Field Sales", 10), OrgUnit(20, 1, "Support", 0),
        OrgUnit(30, 2, "Partner Office", 0),
    )
    val groups = mutableListOf(
        Group(500, 1, "Sales All", listOf(1001, 1002, 1003)),
        Group(501, 1, "Sales Partners", listOf(1001, 1005), external = true),
    )
    val importantIds = mutableSetOf(1002L, 1005L)

    private val users: List<User> get() = backend.auth.users
    private val gson = Gson()

    init {
        with(backend.auth) {
            addUser("minji@alpha.example", "secret", "Kim Minji", 1, 10, "Manager", "02-100-1001")
            addUser("jun@alpha.example", "secret", "Lee Jun", 1, 10, "Engineer", "02-100-1002")
            addUser("hana@alpha.example", "secret", "Park Hana", 1, 11, "Engineer")
            addUser("woo@alpha.example", "secret", "Choi Woo", 1)
            addUser("seo@beta.example", "secret", "Jo Seo", 2, 30, "Partner")
        }
        backend.route("GET", "photo/v2/photos", ::photo)
        route(backend, "GET", "v2/domain/contacts/mobile") { call, me ->
            // Domain 0 is the signed-in user's own.
            val domainId = call.query["domainId"]?.toIntOrNull()?.takeIf { it != 0 } ?: me.domainId
            val orgUnitId = call.query["orgUnitId"]?.toLongOrNull() ?: 0L
            val current = orgUnits.find { it.id == orgUnitId && it.domainId == domainId }
            if (domainId !in domains || orgUnitId != 0L && current == null) return@route notFound()
            val members = users.filter { it.domainId == domainId && it.orgUnitId == orgUnitId && orgUnitId != 0L }
            val children = if (call.query["excludeOrgUnit"] == "true") emptyList()
            else orgUnits.filter { it.domainId == domainId && it.parentId == orgUnitId }
            val noOrgUnitUsers = if (orgUnitId == 0L && call.query["includeNoOrgUnitUser"] == "true") {
                users.filter { it.domainId == domainId && it.orgUnitId == 0L }
            } else emptyList()
            ok(
                "totalLength" to members.size + children.size + noOrgUnitUsers.size,
                "organizationName" to domains[domainId],
                "parentOrgUnit" to orgUnitJson(orgUnits.find { it.id == current?.parentId }),
                "currentOrgUnit" to orgUnitJson(current),
                "users" to page(members, call).map(::userJson),
                "orgUnits" to children.map(::orgUnitJson),
                "noOrgUnitUsers" to noOrgUnitUsers.map(::userJson),
                "domainUserCount" to users.count { it.domainId == domainId },
            )
        }
        route(backend, "GET", "v2/importants") { call, me ->
            val kind = call.query["kind"].orEmpty()
            val found = users.filter { it.userIdNo in importantIds }
                .filter { kind.isEmpty() || kind == "DOMAIN_USER" }
                .filter { call.query["searchOnlyDomain"] != "true" || it.domainId == me.domainId }
                .filter { call.query["emailFilter"] != "true" || it.email.isNotEmpty() }
            ok("totalCount" to found.size, "results" to page(found, call).map { user ->
                mapOf(
                    "id" to user.userIdNo, "tenantId" to user.tenantId, "domainId" to user.domainId, "kind" to "DOMAIN_USER",
                    "name" to user.name, "email" to user.email, "telephone" to user.tel, "title" to user.title,
                    "organization" to domains[user.domainId], "department" to orgUnitName(user),
                    "photoHash" to photoHash(user), "worksServices" to listOf("message", "roger"),
                )
            })
        }
        route(backend, "GET", "v4/users/me") { _, me ->
            ok(
                "domainId" to me.domainId, "userId" to me.userIdNo, "name" to nameJson(me),
                "emails" to listOf(mapOf("represent" to true, "typeCode" to "BUSINESS", "content" to me.email)),
                "representOrgUnit" to representOrgUnit(me), "photo" to mapOf("photoHash" to photoHash(me)),
                "worksAt" to worksAtJson(me),
            )
        }
        route(backend, "GET", "v4/users/{userId}") { call, _ ->
            val user = users.find { it.userIdNo == call.params["userId"]?.toLongOrNull() }
            if (user == null || user.domainId != call.query["domainId"]?.toIntOrNull()) return@route notFound()
            ok(
                "tenantId" to user.tenantId, "domainId" to user.domainId, "userId" to user.userIdNo, "name" to nameJson(user),
                "organizations" to listOf(
                    mapOf(
                        "domainId" to user.domainId, "organizationName" to domains[user.domainId],
                        "orgUnits" to listOf(representOrgUnit(user)),
                    ),
                ),
                "representOrgUnit" to representOrgUnit(user), "levelName" to user.title,
                "emails" to listOf(mapOf("represent" to true, "typeCode" to "BUSINESS", "content" to user.email)),
                "telephones" to listOf(mapOf("represent" to true, "typeCode" to "OFFICE", "content" to user.tel)),
                "important" to (user.userIdNo in importantIds), "photo" to mapOf("photoHash" to photoHash(user)),
                "worksAt" to worksAtJson(user), "domainAccessible" to true,
            )
        }
        route(backend, "POST", "v2/domain/contacts/count/message") { call, me ->
            val body = JsonParser.parseString(call.body).asJsonObject
            val unitIds = ids(body, "orgUnitIds")
            val memberIds = ids(body, "userIds") + users.filter { it.orgUnitId in unitIds }.map { it.userIdNo } +
                groups.filter { it.id in ids(body, "groupIds") }.flatMap { it.memberIds }
            val members = users.filter { it.userIdNo in memberIds }
            ok("count" to members.count { it.domainId == me.domainId }, "externalCount" to members.count { it.domainId != me.domainId })
        }
        route(backend, "POST", "v4/search") { call, _ ->
            val query = JsonParser.parseString(call.body).asJsonObject
            val keyword = query.get("keyword").asString.lowercase()
            val matches = { text: String -> keyword in text.lowercase() || keyword in initials(text) }
            val kinds = strings(query, "kinds")
            val groupTypes = strings(query, "groupTypes")
            val found = mutableListOf<Map<String, Any?>>()
            if ("DOMAIN_USER" in kinds) {
                users.filter { user -> listOf(user.name, user.email, orgUnitName(user)).any(matches) }
                    .mapTo(found) { user ->
                        mapOf(
                            "kind" to "DOMAIN_USER", "id" to user.userIdNo, "domainId" to user.domainId, "tenantId" to user.tenantId,
                            "name" to user.name, "email" to user.email, "tel" to user.tel, "title" to user.title,
                            "organization" to domains[user.domainId], "department" to orgUnitName(user),
                            "important" to (user.userIdNo in importantIds), "photoHash" to photoHash(user), "photoUrl" to photoUrl(user),
                        )
                    }
            }
            if ("DOMAIN_ORGUNIT" in kinds) {
                orgUnits.filter { matches(it.name) }.mapTo(found) {
                    mapOf("kind" to "DOMAIN_ORGUNIT", "id" to it.id, "domainId" to it.domainId, "name" to it.name)
                }
            }
            if ("DOMAIN_GROUPS" in kinds) {
                groups.filter { matches(it.name) }
                    .filter { (if (it.external) "EXTERNAL" else "INTERNAL") in groupTypes }
                    .mapTo(found) { mapOf("kind" to "DOMAIN_GROUPS", "id" to it.id, "domainId" to it.domainId, "name" to it.name) }
            }
            ok("totalCount" to found.size, "results" to found.take(query.get("maxResults").asInt))
        }
    }

    /** A user's photo, by uuid (profile photos) or by photo hash (photo paths); 404 for anyone else. */
    private fun photo(call: StubBackend.Call): StubBackend.Response {
        val user = users.find { it.userIdNo.toString() == call.query["uuid"] || photoHash(it) == call.query["photoPath"] }
            ?: return notFound()
        val size = if (call.query["photoSize"] == "original") 640 else 210
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        val colour = (user.userIdNo * 2654435761L).toInt() and 0xFFFFFF
        for (x in 0 until size) for (y in 0 until size) image.setRGB(x, y, colour)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return StubBackend.Response(200, contentType = "image/png", bytes = png)
    }

    /** Installs a route under the contacts alias, answering 401 to a call without a signed-in user's session. */
    private fun route(backend: StubBackend, method: String, path: String, handler: (StubBackend.Call, User) -> StubBackend.Response) {
        backend.route(method, "contact/$path") { call ->
            val me = backend.auth.user(call)
            if (me == null) StubBackend.Response(401, "{\"code\":\"UNAUTHORIZED\"}") else handler(call, me)
        }
    }

    private fun ok(vararg fields: Pair<String, Any?>) = StubBackend.Response(200, gson.toJson(mapOf(*fields)))

    private fun notFound() = StubBackend.Response(404, "{\"code\":\"NOT_FOUND\"}")

    /** One page of [items]; pages count from 1. */
    private fun <T> page(items: List<T>, call: StubBackend.Call): List<T> {
        val size = call.query["maxResults"]?.toIntOrNull() ?: items.size
        val index = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1) - 1
        return items.drop(index * size).take(size)
    }

    private fun ids(body: JsonObject, key: String): List<Long> = body.getAsJsonArray(key)?.map { it.asLong }.orEmpty()

    private fun strings(body: JsonObject, key: String): List<String> = body.getAsJsonArray(key)?.map { it.asString }.orEmpty()

    private fun orgUnitName(user: User) = orgUnits.find { it.id == user.orgUnitId }?.name.orEmpty()

    private fun photoHash(user: User) = "photo-${user.userIdNo}"

    /** The photo's address on this server, which the list and search rows load as given. */
    private fun photoUrl(user: User) = "${backend.url}/photo/v2/photos?photoPath=${photoHash(user)}"

    /** Each Hangul syllable as its initial consonant (김민수: ㄱㅁㅅ), for the initial-consonant queries that the app sends. */
    private fun initials(text: String) = text.map { if (it in '가'..'힣') INITIALS[(it - '가') / 588] else it }.joinToString("")

    private fun nameJson(user: User) = mapOf(
        "displayName" to user.name, "firstName" to user.name.substringAfter(' '), "lastName" to user.name.substringBefore(' '),
    )

    private fun userJson(user: User) = mapOf(
        "userId" to user.userIdNo, "domainId" to user.domainId, "tenantId" to user.tenantId, "name" to user.name,
        "email" to user.email, "tel" to user.tel, "organizationName" to domains[user.domainId],
        "orgUnitName" to orgUnitName(user), "positionName" to user.title, "important" to (user.userIdNo in importantIds),
        "photoHash" to photoHash(user), "photoUrl" to photoUrl(user), "worksServices" to listOf("message", "roger"),
    )

    /** An org unit as a group row; null is the domain's root. */
    private fun orgUnitJson(unit: OrgUnit?) = mapOf(
        "tenantId" to 100, "domainId" to unit?.domainId, "orgUnitId" to (unit?.id ?: 0L), "name" to unit?.name,
        "memberCount" to users.count { unit != null && it.orgUnitId == unit.id },
    )

    private fun representOrgUnit(user: User) = mapOf(
        "domainId" to user.domainId, "orgUnitId" to user.orgUnitId, "orgUnitName" to orgUnitName(user),
        "positionName" to user.title, "accessible" to true,
    )

    /** The user's works-at (chat) account: the same user number as at the auth and chat servers. */
    private fun worksAtJson(user: User) = mapOf("users" to listOf(mapOf("serviceType" to "worksat", "worksAtUserNo" to user.userIdNo)))

    private companion object {
        const val INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ"
    }
}
