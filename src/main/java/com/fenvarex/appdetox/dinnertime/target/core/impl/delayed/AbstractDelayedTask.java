package com.fenvarex.appdetox.dinnertime.target.core.impl.delayed;

import com.fenvarex.LHException;

import unnamed.BlockingContext;

/**
 * Base of the delayed tasks: the core they are replayed in is set before run.
 */
public abstract class AbstractDelayedTask implements DelayedTask {
	protected BlockingContext context;

	@Override
	public void setCore(BlockingContext core) {
		this.context = core;
	}

	@Override
	public void execute() throws LHException {
		run();
	}

	public abstract void run() throws LHException;
}
