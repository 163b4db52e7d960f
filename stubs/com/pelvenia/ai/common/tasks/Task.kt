// Stand-in for the vision SDK's task type (com.pelvenia.ai.common.tasks.Task), which no registry serves: the result
// of a detector's work that IDetector names. Nothing in the app runs a detector through it.
package com.pelvenia.ai.common.tasks

interface Task<TResult>
