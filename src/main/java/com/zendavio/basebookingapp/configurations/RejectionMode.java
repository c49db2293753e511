/*
 * Three rejection levels, declared in order: ok, soft, hard.
 */
package com.zendavio.basebookingapp.configurations;

public enum RejectionMode {
    ok,
    soft,
    hard,
}
