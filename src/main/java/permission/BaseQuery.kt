package permission

import android.view.View

/** The action of the snack bar shown after a denial: asks for the task's missing permissions again. */
internal class BaseQuery(
    private val task: PermissionTask,
    private val requester: PermissionRequester,
) : View.OnClickListener {
    override fun onClick(v: View?) = task.requestMissingPermissions(requester)
}
