package com.pellarel.lsapc.lsacore.mode;

/**
 * The answer to one command: execResult 0 is success (or, for an asynchronous command, "accepted"),
 * cmd is the command it answers, obj the payload or, on failure, the message or code to show.
 */
public class Result {

    private final int execResult;
    private final int cmd;
    private final Object obj;

    public Result(int execResult, int cmd, Object obj) {
        this.execResult = execResult;
        this.cmd = cmd;
        this.obj = obj;
    }

    public static Result getFastResult(int execResult, int cmd) {
        return new Result(execResult, cmd, null);
    }

    public int getExecResult() {
        return execResult;
    }

    public int getCmd() {
        return cmd;
    }

    public Object getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "Result{cmd=" + cmd + ", execResult=" + execResult + ", obj=" + obj + "}";
    }
}
