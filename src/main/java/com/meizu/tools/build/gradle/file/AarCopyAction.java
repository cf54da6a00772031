package com.meizu.tools.build.gradle.file;

import java.io.File;
import java.util.zip.ZipEntry;

import org.gradle.api.internal.DocumentationRegistry;
import org.gradle.api.internal.file.archive.ZipCopyAction;
import org.gradle.api.internal.file.copy.CopyAction;
import org.gradle.api.internal.file.copy.CopyActionProcessingStream;
import org.gradle.api.internal.file.copy.DefaultZipCompressor;
import org.gradle.api.tasks.WorkResult;

/**
 * Writes every file of the copy stream into a zip archive, under its relative path.
 */
public class AarCopyAction implements CopyAction {

    private final File archiveFile;

    public AarCopyAction(File archiveFile) {
        this.archiveFile = archiveFile;
    }

    @Override
    public WorkResult execute(CopyActionProcessingStream stream) {
        // Gradle's own zip writer does the work: deflated entries, no zip64, timestamps kept.
        return new ZipCopyAction(archiveFile, new DefaultZipCompressor(false, ZipEntry.DEFLATED),
                new DocumentationRegistry(), null, true).execute(stream);
    }
}
