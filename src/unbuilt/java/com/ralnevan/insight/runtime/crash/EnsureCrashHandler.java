/*
 * Handles `ENSURE` crashes. It reports itself as non-blocking and synchronous, and `isEnabled`
 * returns false. It processes a record like the blocking handler: base processing, then
 * `fillInfo`, then a save with the config and no header.
 */
package com.ralnevan.insight.runtime.crash;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashRecord;
import com.ralnevan.insight.util.CrashSaver;

public class EnsureCrashHandler extends BaseCrashHandler {
    public EnsureCrashHandler(Context context, CrashConfig crashConfig, CrashCallback crashCallback) {
        super(CrashType.ENSURE, context, crashConfig, crashCallback);
    }

    @Override // com.ralnevan.insight.runtime.crash.BaseCrashHandler
    public CrashRecord process(CrashRecord crashRecord) {
        // `fillInfo` and `CrashSaver` receive the base method's returned record rather than the
        // argument.
        CrashRecord crashRecordProcess = super.process(crashRecord);
        fillInfo(crashRecordProcess);
        CrashSaver.save(crashRecordProcess, null, this.config);
        return crashRecordProcess;
    }

    @Override // com.ralnevan.insight.runtime.crash.BaseCrashHandler
    public boolean isBlocking() {
        return false;
    }

    @Override // com.ralnevan.insight.runtime.crash.BaseCrashHandler
    public boolean isAsync() {
        return false;
    }

    @Override // com.ralnevan.insight.runtime.crash.BaseCrashHandler
    public boolean isEnabled() {
        return false;
    }
}
