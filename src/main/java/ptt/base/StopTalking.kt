package ptt.base

// Waits for the running talk job, if any, before stopping the engine.
suspend fun stopTalking(viewModel: PttTalkableViewModel) {
    // join does not cancel the job, so a job that never ends delays stop.
    viewModel.talkJob?.join()
    viewModel.pttEngine.requestTalkStop()
}
