package app.ocr.model

import java.io.Serializable

@me.j_2
class OCROrganization : Serializable {
    @c5.b_2("content")
    private val content: String = ""

    @c5.b_2("department")
    private val department: String = ""

    @c5.b_2("title")
    private val title: String = ""

    /**
     * All three fields must match; the same content with a different department or title is a
     * different organization.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OCROrganization) return false
        if (content != other.content) return false
        if (department != other.department) return false
        if (title != other.title) return false
        return true
    }

    /**
     * With content "a" and the other two empty, this gives 97*961 = 93217.
     */
    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + department.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "OCROrganization(content=$content, department=$department, title=$title)"
    }
}
