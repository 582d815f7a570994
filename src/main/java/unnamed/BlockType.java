package unnamed;

/**
 * What LockService shows: NONE is a timed break overlay, the other two are the anti-tamper block
 * screens (device admin being switched off, Samsung's task manager).
 */
public enum BlockType {
    NONE,
    DEVICE_ADMIN_BLOCK,
    MINI_TASK_MANAGER_BLOCK
}
