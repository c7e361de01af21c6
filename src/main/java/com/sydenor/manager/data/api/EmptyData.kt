/*
 * Declares a class with no properties, so it carries no data.
 */
package com.sydenor.manager.data.api

class EmptyData
