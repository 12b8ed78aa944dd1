package message

/** The promotion dialog should be shown. */
class PromoDialogEvent
