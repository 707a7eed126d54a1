; look senses two MV fluents: one state knows colour-of (3 values), two know shape-of (2 values).
(define (domain shapes)
  (:types warm - colour block shape)
  (:predicates (done ?b - block))
  (:functions (colour-of ?b - block) - colour (shape-of ?b - block) - shape)
  (:action look
    :parameters (?b - block)
    :observe (and (colour-of ?b) (shape-of ?b)))
  (:action paint
    :parameters (?b - block ?c - warm)
    :precondition (= (colour-of ?b) ?c)
    :effect (done ?b))
  (:action roll
    :parameters (?b - block ?s - shape)
    :precondition (= (shape-of ?b) ?s)
    :effect (done ?b)))
