/*
 * Handles `BLOCK` crashes. It reports itself as blocking and synchronous, and `isEnabled` returns
 * false. When it processes a record, it extends the base result with `fillInfo` and saves it using
 * the handler's config and no header.
 */
package com.ralnevan.insight.runtime.crash;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashRecord;
import com.ralnevan.insight.util.CrashSaver;

public class BlockCrashHandler extends BaseCrashHandler {
    public BlockCrashHandler(Context context, CrashConfig crashConfig, CrashCallback crashCallback) {
        super(CrashType.BLOCK, context, crashConfig, crashCallback);
    }

    @Override // com.ralnevan.insight.runtime.crash.BaseCrashHandler
    public boolean isBlocking() {
        return true;
    }

    @Override // com.ralnevan.insight.runtime.crash.BaseCrashHandler
    public boolean isAsync() {
        return false;
    }

    @Override // com.ralnevan.insight.runtime.crash.BaseCrashHandler
    public boolean isEnabled() {
        return false;
    }

    @Override // com.ralnevan.insight.runtime.crash.BaseCrashHandler
    public CrashRecord process(CrashRecord crashRecord) {
        // Base processing runs first, so `fillInfo` and the save act on the record it returns,
        // which may not be the one passed in.
        CrashRecord crashRecordProcess = super.process(crashRecord);
        fillInfo(crashRecordProcess);
        CrashSaver.save(crashRecordProcess, null, this.config);
        return crashRecordProcess;
    }
}
