package com.elvazo.ltsdk.core.by.downloads.aria.core.inf;

/**
 * Stand-in for the repackaged Aria download library's task type, which the scheduler listener's
 * untyped callbacks take; the download task implements it.
 */
public interface ITask {
}
