package tileview

/** Decoder of a picture's tiles from a document; FillColorLayout keeps none. */
class PdfRegionDecoder
