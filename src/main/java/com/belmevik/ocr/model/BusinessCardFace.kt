package com.belmevik.ocr.model

/** The side of the card that a picture shows. */
enum class BusinessCardFace {
    FRONT,
    REAR
}
