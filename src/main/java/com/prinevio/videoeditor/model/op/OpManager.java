/*
 * Keeps the editor's undo and redo history as two stacks of OpBase and tells registered Cb
 * listeners about each change. Both stacks are the lists owned by the session's project. execute
 * runs an op and, only if it succeeds, records it through addOp, which pushes it onto the undo
 * stack and empties the redo stack. undo pops the undo top, reverts it and pushes it onto redo;
 * redo does the reverse. Any exception thrown by an op wipes both stacks and calls onError on
 * every listener.
 */
package com.prinevio.videoeditor.model.op;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.feature.EditorSession;
import app.threading.MainHandlerHolder;

public final class OpManager {

	/**
	 * Cap on undo depth: when an add pushes the size past it, the oldest entry at index 0 is
	 * dropped.
	 */
	private static final int MAX_STEP_CNT = Integer.MAX_VALUE - 1;

	public static final int OP_ACTION_UNKNOWN = 0;
	public static final int OP_ACTION_UNDO = 1;
	public static final int OP_ACTION_EXEC = 2;

	/**
	 * These are the project's own list objects, not copies, so every change here edits the
	 * project's stored history directly.
	 */
	private final List<OpBase> undoList;
	private final List<OpBase> redoList;

	/**
	 * Listeners are called in the order they were added; null is never stored.
	 */
	private final List<Cb> cbs;

	private final EditorSession serviceHolder;

	private static final String TAG = "OpManager";

	public OpManager(@NonNull EditorSession serviceHolder) {
		this.serviceHolder = serviceHolder;
		undoList = serviceHolder.project.undoList;
		redoList = serviceHolder.project.redoList;
		cbs = new LinkedList<>();
	}

	private void clear() {
		undoList.clear();
		redoList.clear();
	}

	public void addCb(Cb cb) {
		MainHandlerHolder.checkThread();
		if (cb == null) return;
		this.cbs.add(cb);
	}

	public void addOp(@NonNull OpBase op) {
		MainHandlerHolder.checkThread();
		this.undoList.add(op);
		if (this.undoList.size() > MAX_STEP_CNT) {
			this.undoList.remove(0);
		}
		// A newly added op makes everything that was undone unreachable, so the redo stack is
		// emptied.
		this.redoList.clear();

		for (Cb cb : this.cbs) {
			notifyOpAdd(op, cb);
		}
	}

	public boolean canRedo() {
		MainHandlerHolder.checkThread();
		return !this.redoList.isEmpty();
	}

	public boolean canUndo() {
		MainHandlerHolder.checkThread();
		return !this.undoList.isEmpty();
	}

	public void execute(@NonNull OpBase op) {
		MainHandlerHolder.checkThread();
		try {
			// The op is recorded only after it applies without throwing, so a failed op never
			// reaches either stack.
			op.execute(serviceHolder);
			addOp(op);
		} catch (Exception e) {
			Log.e(TAG, "execute: ", e);
			String s = e.getMessage();
			s = s != null && s.length() > 40 ? s.substring(0, 40) : s;
			// Any failure drops both stacks, so canUndo and canRedo return false until new ops are
			// added.
			clear();
			for (Cb cb : this.cbs) {
				cb.onError();
			}
		}
	}

	public OpBase getCurRedo() {
		MainHandlerHolder.checkThread();
		// The top of the redo stack is the op the next redo() will apply; null when there is none.
		return this.redoList.isEmpty() ? null : this.redoList.get(this.redoList.size() - 1);
	}

	public boolean isCurRedo(OpBase op) {
		MainHandlerHolder.checkThread();
		return !this.redoList.isEmpty() && this.redoList.get(this.redoList.size() - 1) == op;
	}

	public OpBase redo() {
		MainHandlerHolder.checkThread();
		if (!canRedo()) return null;
		try {
			// The op is popped before it runs, so on failure it sits on neither stack and clear()
			// empties the rest.
			OpBase op = this.redoList.remove(this.redoList.size() - 1);
			op.execute(serviceHolder);
			// Unlike addOp, this pushes straight onto the undo stack, so the remaining redo
			// entries survive and the size cap is not checked.
			this.undoList.add(op);

			for (Cb cb : this.cbs) {
				notifyRedo(op, cb);
			}
			return op;
		} catch (Exception e) {
			Log.e(TAG, "redo: ", e);
			clear();
			for (Cb cb : this.cbs) {
				cb.onError();
			}
			return null;
		}
	}

	public int redoSize() {
		MainHandlerHolder.checkThread();
		return this.redoList.size();
	}

	public void removeCb(Cb cb) {
		MainHandlerHolder.checkThread();
		if (cb == null) return;
		this.cbs.remove(cb);
	}

	/**
	 * 删除指定undo步骤之后的所有undo步骤。
	 *
	 * @param atStep 列表索引
	 */
	public void removeUndoOpFrom(int atStep) {
		// Keeps indexes 0 to atStep-1, e.g. with five undo steps and atStep 2, the first two
		// remain. atStep must lie between 0 and undoList.size() or subList throws. The view is
		// copied first because clear() would invalidate it.
		final List<OpBase> tmp = new ArrayList<>(this.undoList.subList(0, atStep));
		this.undoList.clear();
		this.undoList.addAll(tmp);
		this.redoList.clear();
	}

	public OpBase undo() {
		MainHandlerHolder.checkThread();
		if (!canUndo()) return null;
		try {
			// Popped before undo runs, so a throwing op leaves neither stack holding it.
			OpBase op = this.undoList.remove(this.undoList.size() - 1);
			op.undo(serviceHolder);
			this.redoList.add(op);

			for (Cb cb : this.cbs) {
				notifyUndo(op, cb);
			}
			return op;
		} catch (Exception e) {
			Log.e(TAG, "undo: ", e);
			clear();
			for (Cb cb : this.cbs) {
				cb.onError();
			}
			return null;
		}
	}

	public int undoSize() {
		MainHandlerHolder.checkThread();
		return this.undoList.size();
	}

	private static void notifyRedo(OpBase op, Cb opCallback) {
		opCallback.onRedo(op);
	}

	private static void notifyUndo(OpBase op, Cb opCallback) {
		opCallback.onUndo(op);
	}

	private static void notifyOpAdd(OpBase op, Cb opCallback) {
		opCallback.onOpAdd(op);
	}

	/**
	 * onOpAdd follows addOp, onUndo and onRedo follow a successful step, and onError follows any
	 * failure that cleared the history.
	 */
	public interface Cb {
		void onOpAdd(@NonNull OpBase op);
		void onRedo(@NonNull OpBase op);
		void onUndo(@NonNull OpBase op);
		void onError();
	}

}
