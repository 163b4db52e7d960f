/*
 * Runs a target task only when its required runtime permissions are held, and a fail task
 * otherwise. The builder collects the tasks, host and permissions, and execute() calls run(),
 * which checks each permission. On the first missing one, run() shows a settings snack bar when a
 * rationale is due and force mode is off; otherwise it calls requestMissingPermissions. That
 * method asks only for the missing permissions, takes the first answer from the controller's
 * shared flow, counts a partial media selection on API 34+ as a grant, and then picks the task to
 * run.
 */
package permission

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import executor.TaskExecutor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

internal class PermissionTask(
    private val context: Context?,
    private val targetTask: Runnable?,
    private val failTask: Runnable?,
    private val requiredPermissions: Array<String>,
    private val taskOptions: Bundle,
    private val permissionHost: PermissionHost?,
    internal val forceRequestMode: Boolean,
) {
    companion object {
        /**
         * The returned builder already holds the context, which run() requires.
         */
        fun builder(context: Context): PermissionTaskBuilder {
            val builder = PermissionTaskBuilder()
            return builder.setContext(context)
        }
    }

    /**
     * Never assigned, so it stays 0 and showSnackBar keeps the requester's stored text.
     */
    @StringRes
    internal val snackBarResourceId: Int = 0

    private fun resetHostState() {
        permissionHost?.permissionController
    }

    private fun runTargetTask() = runTask(targetTask)

    private fun runFailTask() = runTask(failTask)

    internal fun requestMissingPermissions(
        requester: PermissionRequester,
    ) {
        /*
        Keep only the required permissions that are not granted yet
         */
        var runtimePermissions = mutableListOf<String>()
        // Passing false makes checkPermissionGranted return true for permissions not yet held, so
        // the filter keeps exactly the missing ones; with a null context the list stays empty.
        if (context != null) {
            runtimePermissions = requiredPermissions
                .asList()
                .let(PermissionUtils::filterLegacyStoragePermissions)
                .filter {
                    PermissionUtils.checkPermissionGranted(context, it, false)
                }
                .toMutableList()
        }

        // When nothing is missing, or there was no context to check with, the target task runs
        // without a prompt.
        if (runtimePermissions.isEmpty()) {
            runTask(targetTask)
            return
        }

        // With no host there is no scope or controller, so no request is made and neither task
        // runs.
        permissionHost?.run {
            val permissionScope = this.lifecycleScope

            // Any exception thrown while requesting or collecting runs the fail task through this
            // handler.
            permissionScope.launch(
                Dispatchers.Main +
                        CoroutineExceptionHandler { _, _ ->
                            runFailTask()
                        }
            ) {
                val permissionFlow = requester.requestPermissions(runtimePermissions)

                // The shared flow never completes, so only the first result is taken for this
                // task.
                permissionFlow.take(1).collect { requestedPermissionResults ->
                    // On API 34+ the whole selected group counts as granted once any of it is granted
                    val adjustedResults = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        val selectedPermission = SelectedPermissions.getPermissions()

                        // The results are adjusted only when at least one permission from the
                        // selected list was part of this request.
                        if (selectedPermission.isNotEmpty() &&
                            selectedPermission.any { requestedPermissionResults.permissionResults.containsKey(it) }
                        ) {
                            var anyGranted = false
                            // map on a Map is eager, so anyGranted has seen every selected entry
                            // before associate reads it. Entries whose keys are not in the
                            // selected list are left out of the adjusted result. Example:
                            // {IMAGES=false, VIDEO=true}, with both selected, gives {IMAGES=true,
                            // VIDEO=true}.
                            val permissionWithPermissionGranted = requestedPermissionResults
                                .permissionResults
                                .filter { SelectedPermissions.getPermissions().contains(it.key) }
                                .map { entry ->
                                    anyGranted = anyGranted || entry.value
                                    entry
                                }
                                .associate {
                                    if (anyGranted) {
                                        Pair(it.key, true)
                                    } else {
                                        Pair(it.key, it.value)
                                    }
                                }
                            requestedPermissionResults.copy(permissionResults = permissionWithPermissionGranted)
                        } else {
                            requestedPermissionResults
                        }
                    } else {
                        requestedPermissionResults
                    }

                    // An empty adjusted map counts as all granted, so the target task runs.
                    if (adjustedResults.allGranted()) {
                        runTargetTask()
                    } else {
                        runFailTask()
                    }

                    resetHostState()
                }
            }
        }
    }

    fun run() {
        // Unlike requestMissingPermissions, run() treats a null context as an error and throws
        // before any task runs.
        val context = context ?: throw RuntimeException("Context is mandatory when you use PermissionTask.")

        val runtimePermissions = PermissionUtils.filterLegacyStoragePermissions(requiredPermissions.asList())
        // Passing true asks whether the permission is held; on API 34+ a partial photo or video
        // selection counts as held.
        for (permission in runtimePermissions) {
            if (!PermissionUtils.checkPermissionGranted(context, permission, true)) {
                // Without a host no prompt can be shown, so the fail task runs; with neither a
                // host nor a fail task, nothing runs.
                if (permissionHost == null && failTask != null) {
                    runTask(failTask)
                    return
                }

                val permissionRequester = permissionHost?.let { PermissionRequester(it) }
                permissionRequester?.run {
                    // The rationale check covers every required permission, not only the missing
                    // one; forceRequestMode skips the check and always prompts.
                    if (!forceRequestMode &&
                        requiredPermissions.any { this.isPermissionGranted(it) }
                    ) {
                        // Show the snack bar instead of requesting again
                        this.showSnackBar(
                            this@PermissionTask.snackBarResourceId,
                            BaseQuery(this@PermissionTask, this,),
                        )
                    } else {
                        requestMissingPermissions(this,)
                    }
                }
                // The loop stops at the first missing permission; requestMissingPermissions
                // rebuilds the request from all the missing ones.
                return
            }
        }

        // Reached only when every permission was already held.
        runTask(targetTask)
    }

    private fun runTask(task: Runnable?) {
        // A null task is skipped, so a missing fail task leaves a denial with no follow-up here.
        if (task == null) {
            return
        }

        TaskExecutor.execute { task.run() }
        permissionHost?.permissionController
    }

    internal class PermissionTaskBuilder {
        private var context: Context? = null
        private var targetTask: Runnable? = null
        private var failTask: Runnable? = null
        private var permissionHost: PermissionHost? = null
        /**
         * Starts empty; a task with no permissions runs its target task straight away.
         */
        private var requiredPermissions = arrayOf<String>()
        /**
         * Never set by the builder, so every task gets an empty Bundle.
         */
        private var taskOptions: Bundle = Bundle()

        /**
         * Public so callers can set it directly; true skips the rationale snack bar.
         */
        var forceRequestMode = false

        fun setContext(context: Context) = apply { this.context = context }

        fun setTargetTask(
            targetTask: Runnable?,
        ) = apply { this.targetTask = targetTask }

        fun setFailTask(
            failTask: Runnable?,
        ) = apply { this.failTask = failTask }

        fun setPermissionHost(permissionHost: PermissionHost?) =
            apply { this.permissionHost = permissionHost }

        /**
         * Storage filtering happens here as well as in run(), and it works on a copy of the
         * caller's list.
         */
        fun setRequiredPermissions(requiredPermissions: List<String>) =
            apply { this.requiredPermissions =
                PermissionUtils.filterLegacyStoragePermissions(requiredPermissions.toTypedArray().copyOf().asList())
            }

        /**
         * Builds the task and runs its checks at once; the builder keeps no reference to the task.
         */
        fun execute() =
            PermissionTask(
                context,
                targetTask,
                failTask,
                requiredPermissions,
                taskOptions,
                permissionHost,
                forceRequestMode,
            ).run()

        override fun toString() =
            "PermissionTask.PermissionTaskBuilder(" +
                    "context=$context, " +
                    "targetTask=$targetTask, " +
                    "failTask=$failTask, " +
                    "requiredPermissions=${requiredPermissions.contentDeepToString()}, " +
                    "taskOptions=$taskOptions, " +
                    "permissionHost=$permissionHost, " +
                    "forceRequestMode=$forceRequestMode)"
    }
}
