package app.paint.callbacks
