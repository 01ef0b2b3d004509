/*
 * Stand-in for XXPermissions' interceptor type, which no registry here serves. The library only
 * stores one (BaseConfig.permissionInterceptor) and calls none of its members.
 */
package com.hjq.permissions

/**
 * Declares no members, unlike XXPermissions' interceptor, whose request callbacks are default
 * methods.
 */
interface OnPermissionInterceptor
