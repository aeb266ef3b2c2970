package net.evlara.android.core.framework.service.task.base;

/** The service that runs the commands. */
public interface ServiceContainer {
}
