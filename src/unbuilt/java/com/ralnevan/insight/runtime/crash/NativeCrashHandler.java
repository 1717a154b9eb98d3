/*
 * Handles native crashes. Its base steps are extended as follows: step 0 builds a header and saves
 * the record with it, step 1 finishes that header, and step 2 clears it. `onPrepare` does nothing,
 * and the crash code comes from the native bridge.
 */
package com.ralnevan.insight.runtime.crash;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashRecord;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.nativecrash.NativeCrashBridge;
import com.ralnevan.insight.util.CrashSaver;

class NativeCrashHandler extends BaseCrashHandler {
    public NativeCrashHandler(Context context, CrashConfig crashConfig, CrashCallback crashCallback) {
        super(CrashType.NATIVE, context, crashConfig, crashCallback);
    }

    /**
     * Overridden with an empty body and no call to super, so the base class's `onPrepare` work
     * does not run for native crashes.
     */
    @Override // com.ralnevan.insight.runtime.crash.BaseCrashHandler
    public void onPrepare(CrashRecord crashRecord) {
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
    public CrashRecord processStep(int i, CrashRecord crashRecord) {
        CrashRecord crashRecordProcessStep = super.processStep(i, crashRecord);
        // Step 0 fills a new header from the context, attaches it and saves the record together
        // with that header.
        if (i == 0) {
            Header headerCreate = Header.create(this.context);
            headerCreate.fill();
            crashRecordProcessStep.setHeader(headerCreate);
            CrashSaver.save(crashRecordProcessStep, headerCreate, this.config);
        } else if (i == 1) {
            // Step 1 works on the header attached in step 0, so steps must run in order.
            Header header = crashRecordProcessStep.getHeader();
            header.prepare();
            header.finish();
        } else if (i == 2) {
            // Step 2 clears the attached header; any other step number returns the base result
            // unchanged.
            Header.clear(crashRecordProcessStep.getHeader());
        }
        return crashRecordProcessStep;
    }

    @Override // com.ralnevan.insight.runtime.crash.BaseCrashHandler
    public int getCrashCode() {
        return NativeCrashBridge.getCode();
    }
}
