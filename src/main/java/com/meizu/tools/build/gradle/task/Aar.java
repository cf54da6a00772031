/*
 * Gradle archive task that builds a file with the aar extension and has AarCopyAction write the
 * copied contents to the task's archive path.
 */
package com.meizu.tools.build.gradle.task;

import com.meizu.tools.build.gradle.file.AarCopyAction;

import org.gradle.api.internal.file.copy.CopyAction;
import org.gradle.api.tasks.bundling.AbstractArchiveTask;

/**
 * Aar build task.
 */
public class Aar extends AbstractArchiveTask {

    public static final String AAR_EXTENSION = "aar";

    public Aar() {
        setExtension(AAR_EXTENSION);
    }

    @Override
    protected CopyAction createCopyAction() {
        // Gradle calls this when the task runs.
        return new AarCopyAction(getArchivePath());
    }
}
