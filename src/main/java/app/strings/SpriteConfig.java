/*
 * Resolves by name the resource ids of eight sets of animation data for one sprite id, then copies
 * their values into the animator's eight slots. The constructor builds each name from the id and
 * the slot number. applyType2 reads the sets named with _0, while applyType1 and applyType3 read
 * the _1 sets and differ only in which start offset they use and whether frames are mirrored. Each
 * apply call marks every slot unloaded, so the animator's play reloads frames under the new names.
 * getIdentifier returns 0 for an unknown name and reading resource 0 throws, so a missing entry
 * stops an apply call with the slots only partly filled.
 */
package app.strings;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

import config.CipherKeys;
import util.DebugFlags;

public class SpriteConfig {
    /**
     * Copied into every slot's id; setSequence compares it to skip repeat calls.
     */
    public int sequenceId;
    /**
     * Each array holds one resource id per slot, indexed like the slots; the zero arrays feed type
     * 2, and the one arrays feed types 1 and 3.
     */
    public int[] zeroSrcIds;
    public int[] zeroPlayIds;
    public int[] zeroStartXIds;
    public int[] zeroStartYIds;
    public int[] zeroFrameIds;
    public int[] zeroTimeIds;
    public int[] oneSrcIds;
    public int[] onePlayIds;
    public int[] oneLeftXIds;
    public int[] oneLeftYIds;
    public int[] oneRightXIds;
    public int[] oneRightYIds;
    public int[] oneFrameIds;
    public int[] oneTimeIds;

    public void applyType3(Context context, SpriteAnimator.Sequence[] sequences) {
        Resources res = context.getResources();
        // Slot i reads entry i of each id array, which names slot number i + 1.
        for (int i = 0; i < 8; i++) {
            sequences[i].loaded = false;
            sequences[i].id = this.sequenceId;
            
            String[] frameNames = res.getStringArray(this.oneSrcIds[i]);
            // maxFrames is capped at the three frame slots of Sequence, so names after the third
            // are dropped.
            sequences[i].maxFrames = (byte)frameNames.length;
            if (sequences[i].maxFrames > 3) {
                sequences[i].maxFrames = 3;
            }
            // Names past maxFrames left over from an earlier config stay in the array, but play
            // reads only up to maxFrames.
            for (int j = 0; j < sequences[i].maxFrames; j++) {
                sequences[i].frameNames[j] = frameNames[j];
            }
            
            int[] keyFrames = res.getIntArray(this.oneFrameIds[i]);
            int[] keyTimes = res.getIntArray(this.oneTimeIds[i]);
            
            sequences[i].type = 3;
            // Type 3 is the only mirrored type, so draw flips its frames the first time they are
            // drawn.
            sequences[i].mirrored = true;
            sequences[i].frameCount = keyFrames.length;
            // Capped at the 5 keyframes of Sequence. Each time array needs at least this many
            // entries. Frame indices are not range-checked here. draw skips those from maxFrames up.
            if (sequences[i].frameCount > 5) {
                sequences[i].frameCount = 5;
            }
            // loopLimit counts passes through the keyframes before draw falls back to slot 0.
            sequences[i].loopLimit = res.getInteger(this.onePlayIds[i]);
            // Type 3 takes its start offset from the lstartx and lstarty values.
            sequences[i].offset.set(
                res.getInteger(this.oneLeftXIds[i]),
                res.getInteger(this.oneLeftYIds[i])
            );
            
            // Keyframes past frameCount keep values from an earlier config, but draw reads only
            // below frameCount.
            for (int k = 0; k < sequences[i].frameCount; k++) {
                sequences[i].keys[k].frameIndex = keyFrames[k];
                sequences[i].keys[k].duration = keyTimes[k];
            }
            // play reloads frames unflipped, so clearing the flags makes draw flip each new frame
            // again instead of drawing it as if already flipped.
            sequences[i].mirroredFlags[0] = sequences[i].mirroredFlags[1] = sequences[i].mirroredFlags[2] = false;
        }
    }

    /**
     * Type 1 uses the right start offsets and is not mirrored. mirroredFlags are only read when
     * mirrored is true, so they are left as they are.
     */
    public void applyType1(Context context, SpriteAnimator.Sequence[] sequences) {
        Resources res = context.getResources();
        for (int i = 0; i < 8; i++) {
            sequences[i].loaded = false;
            sequences[i].id = this.sequenceId;
            
            String[] frameNames = res.getStringArray(this.oneSrcIds[i]);
            sequences[i].maxFrames = (byte)frameNames.length;
            if (sequences[i].maxFrames > 3) {
                sequences[i].maxFrames = 3;
            }
            for (int j = 0; j < sequences[i].maxFrames; j++) {
                sequences[i].frameNames[j] = frameNames[j];
            }
            
            int[] keyFrames = res.getIntArray(this.oneFrameIds[i]);
            int[] keyTimes = res.getIntArray(this.oneTimeIds[i]);
            
            sequences[i].type = 1;
            sequences[i].mirrored = false;
            sequences[i].frameCount = keyFrames.length;
            // The same five-keyframe cap as in type 3; its time array needs as many entries.
            if (sequences[i].frameCount > 5) {
                sequences[i].frameCount = 5;
            }
            sequences[i].loopLimit = res.getInteger(this.onePlayIds[i]);
            sequences[i].offset.set(
                res.getInteger(this.oneRightXIds[i]),
                res.getInteger(this.oneRightYIds[i])
            );
            
            for (int k = 0; k < sequences[i].frameCount; k++) {
                sequences[i].keys[k].frameIndex = keyFrames[k];
                sequences[i].keys[k].duration = keyTimes[k];
            }
        }
    }

    /**
     * Same steps as applyType3, but from the _0 resource sets, with the cstartx and cstarty
     * offsets and no mirroring.
     */
    public void applyType2(Context context, SpriteAnimator.Sequence[] sequences) {
        Resources res = context.getResources();
        for (int i = 0; i < 8; i++) {
            sequences[i].loaded = false;
            sequences[i].id = this.sequenceId;
            
            String[] frameNames = res.getStringArray(this.zeroSrcIds[i]);
            sequences[i].maxFrames = (byte)frameNames.length;
            if (sequences[i].maxFrames > 3) {
                sequences[i].maxFrames = 3;
            }
            for (int j = 0; j < sequences[i].maxFrames; j++) {
                sequences[i].frameNames[j] = frameNames[j];
            }
            
            int[] keyFrames = res.getIntArray(this.zeroFrameIds[i]);
            int[] keyTimes = res.getIntArray(this.zeroTimeIds[i]);
            
            sequences[i].type = 2;
            sequences[i].mirrored = false;
            sequences[i].frameCount = keyFrames.length;
            if (sequences[i].frameCount > 5) {
                sequences[i].frameCount = 5;
            }
            sequences[i].loopLimit = res.getInteger(this.zeroPlayIds[i]);
            sequences[i].offset.set(
                res.getInteger(this.zeroStartXIds[i]),
                res.getInteger(this.zeroStartYIds[i])
            );
            
            for (int k = 0; k < sequences[i].frameCount; k++) {
                sequences[i].keys[k].frameIndex = keyFrames[k];
                sequences[i].keys[k].duration = keyTimes[k];
            }
        }
    }

    /**
     * Looks up all fourteen ids for every slot up front, so the apply methods only read values.
     * Example: seqId 5 and slot 0 give "r5_01_src", "r5_11_frame", "r5_01h_cstartx" and
     * "r5_11h_rstarty".
     */
    public SpriteConfig(int seqId) {
        this.zeroSrcIds = new int[8];
        this.zeroPlayIds = new int[8];
        this.zeroStartXIds = new int[8];
        this.zeroStartYIds = new int[8];
        this.zeroFrameIds = new int[8];
        this.zeroTimeIds = new int[8];
        this.oneSrcIds = new int[8];
        this.onePlayIds = new int[8];
        this.oneLeftXIds = new int[8];
        this.oneLeftYIds = new int[8];
        this.oneRightXIds = new int[8];
        this.oneRightYIds = new int[8];
        this.oneFrameIds = new int[8];
        this.oneTimeIds = new int[8];
        
        this.sequenceId = seqId;
        String pkg = CipherKeys.appContext.getPackageName();
        
        for (int i = 0; i < 8; i++) {
            // idx numbers slots from 1 and runs only to 8, so it is always one digit, and "_0" or
            // "_1" followed by it reads as "_03" or "_13".
            int idx = i + 1;
            // The names looked up as "array" are later read with getStringArray or getIntArray,
            // and those looked up as "integer" with getInteger.
            this.zeroSrcIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_0%d_src", this.sequenceId, idx), "array", pkg
            );
            this.zeroPlayIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_0%d_play", this.sequenceId, idx), "integer", pkg
            );
            this.zeroFrameIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_0%d_frame", this.sequenceId, idx), "array", pkg
            );
            this.zeroTimeIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_0%d_time", this.sequenceId, idx), "array", pkg
            );
            
            this.oneSrcIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_1%d_src", this.sequenceId, idx), "array", pkg
            );
            this.onePlayIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_1%d_play", this.sequenceId, idx), "integer", pkg
            );
            this.oneFrameIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_1%d_frame", this.sequenceId, idx), "array", pkg
            );
            this.oneTimeIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_1%d_time", this.sequenceId, idx), "array", pkg
            );
            
            // Start offsets use a separate pattern, with an h before the suffix.
            this.zeroStartXIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_0%dh_cstartx", this.sequenceId, idx), "integer", pkg
            );
            this.zeroStartYIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_0%dh_cstarty", this.sequenceId, idx), "integer", pkg
            );
            this.oneLeftXIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_1%dh_lstartx", this.sequenceId, idx), "integer", pkg
            );
            this.oneLeftYIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_1%dh_lstarty", this.sequenceId, idx), "integer", pkg
            );
            this.oneRightXIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_1%dh_rstartx", this.sequenceId, idx), "integer", pkg
            );
            this.oneRightYIds[i] = DebugFlags.resources.getIdentifier(
                String.format(Locale.TAIWAN, "r%d_1%dh_rstarty", this.sequenceId, idx), "integer", pkg
            );
        }
    }
}
