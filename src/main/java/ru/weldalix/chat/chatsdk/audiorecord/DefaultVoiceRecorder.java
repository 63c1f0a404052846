/*
 * Records microphone audio with one MediaRecorder into a new AAC file in the storage's new-records
 * directory. start configures and starts the recorder. After that, cancel stops it and deletes the
 * file, or getResultFileInfo stops it and returns the file's details. isRecording and recordFile
 * are the shared state that gates these calls. A failed start, cancel and getResultFileInfo each
 * reset the recorder so a later start can configure it again, and a recorder error goes through
 * cancel.
 */
package ru.weldalix.chat.chatsdk.audiorecord;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;

import java.io.File;
import java.util.UUID;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;
import ru.weldalix.chat.chatsdk.model.FileInfo;

public final class DefaultVoiceRecorder implements VoiceRecorder {
    public final MediaRecorder mediaRecorder = new MediaRecorder();
    
    public final Context applicationContext;
    
    public final VoiceRecordsStorageImpl voiceRecordsStorage;
    
    public File recordFile;
    
    public boolean isRecording = false;
    
    public DefaultVoiceRecorder(Context applicationContext, VoiceRecordsStorageImpl voiceRecordsStorage) {
        this.applicationContext = applicationContext;
        this.voiceRecordsStorage = voiceRecordsStorage;
        
        // Recorder errors discard the current record through cancel, which returns at once when
        // nothing is recording.
        mediaRecorder.setOnErrorListener((recorder, what, extra) -> cancel());
    }
    
    /**
     * Creates the directory if it is missing and returns a file named by a random UUID plus .aac.
     * The file itself is left for the recorder to write.
     */
    public final File prepareFileForNewRecord() throws Exception {
        File newRecordsDir = voiceRecordsStorage.getNewRecordsDir(applicationContext);
        if (!newRecordsDir.exists()) {
            if (!newRecordsDir.mkdirs()) {
                throw new Exception("Failed to create records directory");
            }
        }
        
        String fileName = UUID.randomUUID().toString().concat(".aac");
        File file = new File(newRecordsDir, fileName);
        // A leftover file with the same name is deleted first, and the start fails if that
        // deletion fails.
        if (file.exists() && !file.delete()) {
            throw new Exception("Failed to create record file");
        }
        return file;
    }
    
    @Override
    public final void start(Function0 onSuccess, Function1 onError) {
        // Calling start while already recording reports success and leaves the running record
        // untouched.
        if (isRecording) {
            onSuccess.invoke();
            return;
        }
        MediaRecorder recorder = mediaRecorder;
        try {
            recordFile = prepareFileForNewRecord();
            // MediaRecorder needs the source, output format, encoder and output file set in this
            // order before prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);

            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        }
        catch (Exception e) {
            // Reset returns the recorder to its initial state for the next attempt. The partial
            // file is removed and onError receives the exception.
            recorder.reset();
            if (recordFile != null) {
                recordFile.delete();
            }
            recordFile = null;
            onError.invoke(e);
            return;
        }
        // Set only after start succeeds, so cancel and getResultFileInfo act only on a running
        // record.
        isRecording = true;
        onSuccess.invoke();
    }
    
    @Override
    public final void cancel() {
        if (!isRecording) {
            return;
        }
        // Cleared first so that repeated cancel calls return early.
        isRecording = false;
        try {
            mediaRecorder.stop();
        }
        catch (RuntimeException e) {
            // Ignored: the record is discarded anyway
        }
        mediaRecorder.reset();
        recordFile.delete();
        recordFile = null;
    }
    
    @Override
    public final FileInfo getResultFileInfo() {
        FileInfo result = null;
        RuntimeException error = null;
        if (!isRecording) {
            return null;
        }
        MediaRecorder recorder = mediaRecorder;
        // State is cleared before stop, so even a failed stop leaves the recorder idle and ready
        // for start.
        isRecording = false;
        File recordFile = this.recordFile;
        this.recordFile = null;
        try {
            recorder.stop();
        }
        catch (RuntimeException e) {
            error = e;
        }
        recorder.reset();
        // When stop fails, the file is deleted and the exception is rethrown after the reset.
        if (error != null) {
            recordFile.delete();
            throw error;
        }
        // The file's Uri, name, current size in bytes and the AAC MIME type.
        result = new FileInfo(Uri.fromFile(recordFile), recordFile.getName(), recordFile.length(),
            "audio/aac");
        return result;
    }
    
    @Override
    public final boolean isRecording() {
        return isRecording;
    }
}
