package com.belmevik.ocr.integration.config

/**
 * The OCR server's phase that the app asks the scanner to use.
 */
enum class BusinessCardServerType { ALPHA, STAGE, REAL }
