package com.pelmelix.m2sdk.data_transmission

/**
 * Has no members; instances carry no state of any kind.
 */
class DataTransmitter
